/*
 * Supplies the vertical step view with one step per logistics entry. getViewHolder inflates a
 * fresh row on every call and fills in the message and a timestamp. The entry at position 0 gets
 * its own text colour and step state, and every other entry shares another.
 */
package com.renvito.design.features.order.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.custom.views.stepview.VerticalStepView;
import com.renvito.design.custom.views.stepview.StepAdapter;
import com.renvito.design.features.message.model.OrderLogisticsInfoModel;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepViewAdapter extends StepAdapter {

    /**
     * The constructor replaces this empty list with its argument, so the list passed there must
     * not be null.
     */
    List<OrderLogisticsInfoModel> infos = new ArrayList<>();

    Context context;

    public StepViewAdapter(List<OrderLogisticsInfoModel> infos, Context context) {
        this.infos = infos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public VerticalStepView.StepViewHolder getViewHolder(final int position) {
        // Inflated without a parent, so the root's layout attributes from XML are not turned into
        // layout parameters here.
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_item_view, null);
        ItemHolder holder = new ItemHolder(view);

        holder.mMsgTxt.setText(infos.get(position).getTips());

        if (position == 0) {
            holder.mMsgTxt.setTextColor(ContextCompat.getColor(context, R.color.black_60_alpha));
        } else {
            holder.mMsgTxt.setTextColor(ContextCompat.getColor(context, R.color.black_30_alpha));
        }

        // The pattern prints year, month and day, then the time in 24-hour form with seconds.
        holder.mDateTimeTxt.setText(DateUtil.format("yyyy-MM-dd HH:mm:ss", new Date(infos.get(position).getDate())));

        // the newest entry gets a different step state than the older ones
        holder.setState(position == 0 ? 2 : 1);
        return holder;
    }

    static class ItemHolder extends VerticalStepView.StepViewHolder {

        @BindView(R.id.msg_txt)
        TextView mMsgTxt;
        @BindView(R.id.date_time_txt)
        TextView mDateTimeTxt;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
