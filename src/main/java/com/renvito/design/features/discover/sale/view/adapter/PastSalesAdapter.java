/*
 * Lists past sale activities, one banner card each, with the activity number split across two
 * digit views, and opens the activity's detail screen when a banner is tapped. onCreateViewHolder
 * always inflates the same layout, so every row is a PastSalesHolder and onBindViewHolder casts
 * without checking. Positions map one-to-one onto saleActivities.
 */
package com.renvito.design.features.discover.sale.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.features.discover.sale.model.SaleActivityModel;
import com.renvito.design.features.discover.sale.view.SaleActivityDetailActivity;

import java.util.List;

public class PastSalesAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Rows are read straight from this list by position, and its size is the item count.
     */
    private List<SaleActivityModel> saleActivities;

    public PastSalesAdapter(List<SaleActivityModel> saleActivities, Context context) {
        this.context = context;
        this.saleActivities = saleActivities;
    }

    @Override
    public int getItemCount() {
        return saleActivities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Banner height follows the screen width at a 1.78 ratio, so 1080 px gives 606; the cast
        // assumes the image sits in a FrameLayout.
        int width = AppContext.getScreenWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((PastSalesHolder) holder).mPastSalesItemBannerSdv.getLayoutParams();
        layoutParams.height = (int) (width / 1.78);
        ((PastSalesHolder) holder).mPastSalesItemBannerSdv.setLayoutParams(layoutParams);

        ((PastSalesHolder) holder).mPastSalesItemBannerSdv.setImageURI(saleActivities.get(position).getSaleActivityImage());
        // Numbers below 10 put the sale_activity_O string in the tens view and the number in the
        // units view, so 7 shows that string and "7"; otherwise the first and second characters of
        // the decimal text are split, so 23 shows "2" and "3".
        if (saleActivities.get(position).getSaleActivityNumber() < 10) {
            ((PastSalesHolder) holder).mPastSalesItemSignTenTv.setText(context.getString(R.string.sale_activity_O));
            ((PastSalesHolder) holder).mPastSalesItemSignBitTv.setText(saleActivities.get(position).getSaleActivityNumber() + "");
        } else {
            ((PastSalesHolder) holder).mPastSalesItemSignTenTv.setText((saleActivities.get(position).getSaleActivityNumber() + "").substring(0, 1));
            ((PastSalesHolder) holder).mPastSalesItemSignBitTv.setText((saleActivities.get(position).getSaleActivityNumber() + "").substring(1, 2));
        }

        ((PastSalesHolder) holder).mPastSalesItemBannerSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The detail screen receives the activity id and number as extras, the number
                // being the same value shown in the digit views.
                intent.putExtra("extra_past_sale_activity_id", saleActivities.get(position).getSaleActivityId());
                intent.putExtra("extra_past_sale_activity_number", saleActivities.get(position).getSaleActivityNumber());
                intent.setClass(context, SaleActivityDetailActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.past_sales_item, parent, false);
        PastSalesHolder holder = new PastSalesHolder(view);
        return holder;
    }

    public static class PastSalesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.past_sales_item_banner_sdv)
        SimpleDraweeView mPastSalesItemBannerSdv;

        @BindView(R.id.past_sales_item_sign_ten_tv)
        ZUIBoldTextView mPastSalesItemSignTenTv;

        @BindView(R.id.past_sales_item_sign_bit_tv)
        ZUIBoldTextView mPastSalesItemSignBitTv;

        public PastSalesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
