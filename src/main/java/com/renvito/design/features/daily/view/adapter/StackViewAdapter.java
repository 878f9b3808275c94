/*
 * Feeds a list of DailyModel items to a stack-style view through the StackAdapter base: each card
 * inflates stack_view_item and shows a title, subtitle, cover image and an optional author row.
 * The list and context are kept by reference, so the item count and each bind read the list as it
 * is at that moment. A click on a card goes to the listener given to setOnItemClickListener, with
 * the card's model and position. Holder binds its views with ButterKnife, gives the author avatar
 * an oval outline, and turns elevation into translationZ on API 21 and up.
 */
package com.renvito.design.features.daily.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;
import com.renvito.design.features.daily.model.DailyModel;
import com.drarivo.ui.stack.adapter.StackAdapter;
import com.drarivo.ui.stack.adapter.StackViewHolder;

import java.util.List;

public class StackViewAdapter extends StackAdapter{

    private Context context;
    private List<DailyModel> models;
    /**
     * Package-private and null until set; clicks are dropped while it is null.
     */
    OnItemClickListener<DailyModel> itemClickListener;

    public StackViewAdapter(List<DailyModel> models, Context context){
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public StackViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup){

        // Inflates with the stored context rather than the parameter; attachToRoot false means the
        // parent only supplies layout params and the base adapter adds the view.
        View v = LayoutInflater.from(this.context).inflate(R.layout.stack_view_item, viewGroup, false);
        Holder holder = new Holder(v);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener<DailyModel> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(StackViewHolder holder_, final int position) {
        final Holder holder = (Holder) holder_;
        // position must lie within models, or get throws.
        final DailyModel model = models.get(position);

        holder.titleTxt.setText(model.getTitle());
        holder.descText.setText(model.getSubTitle());
        // The re-layout is queued on the title view, so it runs after this bind returns and both
        // text views measure again with their new text.
        holder.titleTxt.post(new Runnable() {
            @Override
            public void run() {
                holder.titleTxt.requestLayout();
                holder.descText.requestLayout();
            }
        });

        if (model.getAvatarImg() != null){
            holder.imageCover.setImageURI(model.getAvatarImg().getPictureUri());
        } else {
            // The Uri cast picks the Uri overload of setImageURI; passing null clears an image
            // left by the previous item in a recycled holder.
            holder.imageCover.setImageURI((Uri) null);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, model, position);
                }
            }
        };

        if (model.getAuthor() != null){
            holder.authorAvatar.setVisibility(View.VISIBLE);
            holder.authorRecommendTips.setVisibility(View.VISIBLE);
            holder.authorRecommendTipsBox.setVisibility(View.VISIBLE);
            holder.authorAvatar.setImageURI(model.getAuthor().getAvatar_url());
            // The author's username is the format argument of the daily_author_recommend_tips
            // string.
            holder.authorRecommendTips.setText(context.getString(R.string.daily_author_recommend_tips, model.getAuthor().getUsername()));
        }else {
            // GONE rather than INVISIBLE, so the hidden author views take no space in the card.
            holder.authorAvatar.setVisibility(View.GONE);
            holder.authorRecommendTips.setVisibility(View.GONE);
            holder.authorRecommendTipsBox.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * Its fields are set by ButterKnife.bind in the constructor, through the generated
     * StackViewAdapter$Holder_ViewBinding.
     */
    static class Holder extends StackViewHolder {
        @BindView(R.id.img_cover)
        SimpleDraweeView imageCover;

        @BindView(R.id.author_avatar)
        SimpleDraweeView authorAvatar;

        @BindView(R.id.title_txt)
        TextView titleTxt;

        @BindView(R.id.author_recommend_tips)
        TextView authorRecommendTips;

        @BindView(R.id.dexc_txt)
        TextView descText;

        @BindView(R.id.content_box)
        RelativeLayout contentBox;

        @BindView(R.id.author_recommend_tips_bpx)
        ViewGroup authorRecommendTipsBox;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must run after bind, since it reads the authorAvatar field.
            setupOutline();
        }

        // Clips the author avatar to a circle so its elevation shadow is round.
        private void setupOutline() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                authorAvatar.setOutlineProvider(new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Reads the view's width and height each time the outline is queried, so
                        // the oval matches the avatar's laid-out size.
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                });
            }
        }

        /**
         * Does nothing below API 21; otherwise the card box and the avatar are raised by the same
         * amount, so the avatar keeps its place relative to the card.
         */
        @Override
        public void setElevation(float elevation) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentBox.setTranslationZ(elevation);
                authorAvatar.setTranslationZ(elevation);
            }
        }
    }
}
