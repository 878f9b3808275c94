/*
 * Fills list rows for group-buying offers from a list of GroupBuyingModel, and opens product
 * detail when a row is tapped. onCreateViewHolder inflates a row and wraps it in a
 * GroupBuyingHolder. onBindViewHolder writes the product, designer, prices and progress, then
 * picks a layout from the model's status. A NORMAL row below target with under a day left runs a
 * per-holder CountDownTimer. Its ticks advance the adapter-wide currentTime, and when it finishes
 * it marks the model and rebinds the row. The stored timer is cancelled on every rebind and on
 * recycle.
 */
package com.renvito.design.features.groupbuying.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.NumberFormatUtil;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;
import com.renvito.design.custom.views.parallaxview.ScrollParallaxImageView;
import com.renvito.design.custom.views.parallaxview.ParallaxStyle;
import com.renvito.design.custom.views.progressview.ProgressView;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.product.view.ProductDetailActivity;

import java.util.List;

public class GroupBuyingAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, to resolve strings, colours and drawables, to load banners with Glide,
     * and to start the detail activity.
     */
    private Context context;
    /**
     * Backing list, read by position. The constructor keeps the caller's list as given, and
     * onFinish changes its elements in place.
     */
    private List<GroupBuyingModel> models;
    /**
     * Reference time in ms that each finishAt is compared against. It is 0 until setCurrentTime is
     * called, and timer ticks only ever move it forward.
     */
    private long currentTime;

    public GroupBuyingAdapter(Context context, List<GroupBuyingModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep the left time computed
     * at their last bind, because nothing is notified here.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public int getItemCount() {
        // Rows map one-to-one to models. A null list throws here.
        return models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupBuyingHolder groupBuyingHolder = (GroupBuyingHolder) holder;
        // A holder can be rebound without being recycled, for example after notifyItemChanged. The
        // timer from its previous bind is stopped first so that it cannot overwrite the new row's
        // countdown text.
        if (groupBuyingHolder.countDownTimer != null) {
            groupBuyingHolder.countDownTimer.cancel();
        }
        // The chained getters throw if the product, its designer, the cover image or the default
        // SKU is null.
        groupBuyingHolder.mGroupbuyingDesginerSdv.setImageURI(models.get(position).getProductModel().getDesigner().getAvatar());
        groupBuyingHolder.mGroupbuyingDesginerNameZbtv.setText(models.get(position).getProductModel().getDesigner().getName());
        groupBuyingHolder.mGroupbuyingProductNameZbtv.setText(models.get(position).getProductModel().getName());
        groupBuyingHolder.mGroupbuyingContentZntv.setText(models.get(position).getProductModel().getShortDes());
        // The tag records which cover URI this holder currently wants, so the Glide listener can
        // tell whether a finished load still belongs to this row.
        groupBuyingHolder.mGroupbuyingBannerSdv.setTag(models.get(position).getProductModel().getCoverImage().getPictureUri());
        // preload fetches the bitmap without a view target. The listener itself puts the bitmap
        // into the banner.
        Glide.with(context).load(models.get(position).getProductModel().getCoverImage().getPictureUri()).asBitmap().listener(new RequestListener<Uri, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Uri uri, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // If the holder was rebound to another item while this load ran, the tag no longer
                // equals this URI and the late bitmap is not shown.
                if (uri.equals(groupBuyingHolder.mGroupbuyingBannerSdv.getTag())) {
                    groupBuyingHolder.mGroupbuyingBannerSdv.destroyDrawingCache();
                    groupBuyingHolder.mGroupbuyingBannerSdv.setImageBitmap(resource);
                }
                // Returning false leaves Glide's normal handling of the result in place.
                return false;
            }

            @Override
            public boolean onException(Exception e, Uri uri, Target<Bitmap> target, boolean isFirstResource) {
                // A failed load is only reported back to Glide. The banner is left unchanged.
                return false;
            }
        }).preload();
        groupBuyingHolder.mGroupbuyingBannerSdv.setParallaxStyles(new ParallaxStyle());
        groupBuyingHolder.mGroupbuyingProgressPv.setProgress(models.get(position).getProgress());
        // true is set for every status here. Only the FAIL block below switches it to false.
        groupBuyingHolder.mGroupbuyingProgressPv.setStatus(true);
        // The numeric price is turned into a String by concatenation before it is formatted with
        // R.string.price. The original price below uses the same pattern.
        groupBuyingHolder.mGroupbuyingPriceZbtv.setText(String.format(context.getString(R.string.price),
                models.get(position).getProductModel().getDefaultSku().getBookingPrice() + ""));
        // setFlags replaces all paint flags with strike-through alone, which also drops
        // anti-aliasing. The setAntiAlias call below turns it back on.
        groupBuyingHolder.mGroupbuyingOriginalPriceZntv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        groupBuyingHolder.mGroupbuyingOriginalPriceZntv.getPaint().setColor(ContextCompat.getColor(context, R.color.black_35_alpha));
        groupBuyingHolder.mGroupbuyingOriginalPriceZntv.getPaint().setAntiAlias(true);
        groupBuyingHolder.mGroupbuyingOriginalPriceZntv.setText(String.format(context.getString(R.string.price),
                models.get(position).getProductModel().getDefaultSku().getPrice() + ""));

        // The status blocks are independent checks, and each sets only the views it uses.
        // INSTATISTICS only swaps the two containers and the button text.
        if (models.get(position).getStatusEnum() == GroupBuyingModel.Status.SUCCESS) {
            groupBuyingHolder.mGroupBuyingProgressView.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.GONE);
            groupBuyingHolder.mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupbuyingDaysZntv.setVisibility(View.GONE);
            groupBuyingHolder.mGroupbuyingProgressZntv.setText(String.format(context.getResources()
                            .getString(R.string.groupbuying_reserve_progress),
                    models.get(position).getProgress()));
            // The volume part is "current/target". For example, 45 and 100 give "45/100" inside
            // the format string.
            String bookText = String.format(context.getResources()
                            .getString(R.string.groupbuying_book_number),
                    models.get(position).getCurrentVol() + "/" + models.get(position).getTargetVol());
            SpannableString string = new SpannableString(bookText);
            // Colours bookText from index 3 up to, but not including, the slash, so the red part
            // stops just before "/target".
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_red)),
                    3, bookText.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupBuyingHolder.mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_finishtask_normal));
            groupBuyingHolder.mGroupBuyingCoutDownTv.setTextColor(ContextCompat.getColor(context, R.color.groupbuying_countdown_color));
            groupBuyingHolder.mGroupBuyingCoutDownTv.setText(context.getResources().getString(R.string.groupbuying_book_success));
            groupBuyingHolder.mGroupBuyingBookNumberZntv.setText(string);

            // A finished offer gets the detail label instead of the buy label used for NORMAL.
            groupBuyingHolder.mGroupbuyingBuyBtn.setText(context.getString(R.string.groupbuying_get_detail));

        }
        if (models.get(position).getStatusEnum() == GroupBuyingModel.Status.NORMAL) {
            // Remaining ms until finishAt. It is zero or negative once currentTime has passed the
            // deadline.
            long leftTime = models.get(position).getFinishAt() - currentTime;
            groupBuyingHolder.mGroupBuyingProgressView.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.GONE);
            groupBuyingHolder.mGroupBuyingCoutDownTv.setTextColor(ContextCompat.getColor(context, R.color.groupbuying_countdown_color));
            // At 100 percent or more, the row shows the success icon and text even though the
            // status is still NORMAL, and no timer is started for it.
            if (models.get(position).getProgress() >= 100) {
                groupBuyingHolder.mGroupbuyingProgressZntv.setText(String.format(context.getResources()
                                .getString(R.string.groupbuying_reserve_progress),
                        models.get(position).getProgress()));

                groupBuyingHolder.mGroupBuyingBookNumberZntv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupbuyingProgressZntv.setText(String.format(context.getResources()
                                .getString(R.string.groupbuying_reserve_progress),
                        models.get(position).getProgress()));

                String bookText = String.format(context.getResources()
                                .getString(R.string.groupbuying_book_number),
                        models.get(position).getCurrentVol() + "/" + models.get(position).getTargetVol());
                SpannableString string = new SpannableString(bookText);
                string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_red)),
                        3, bookText.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                groupBuyingHolder.mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_finishtask_normal));
                groupBuyingHolder.mGroupBuyingCoutDownTv.setText(context.getResources().getString(R.string.groupbuying_book_success));
                groupBuyingHolder.mGroupBuyingBookNumberZntv.setText(string);
            } else {
                // Below target, the volume text goes into the progress line and the separate
                // book-number view is hidden.
                String bookText = String.format(context.getResources()
                                .getString(R.string.groupbuying_book_number),
                        models.get(position).getCurrentVol() + "/" + models.get(position).getTargetVol());
                groupBuyingHolder.mGroupbuyingProgressZntv.setText(bookText);
                groupBuyingHolder.mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
            }


            // Whole days by truncating division. For example, 90,000,000 ms gives 1 and 86,399,999
            // ms gives 0. A past deadline gives 0 or less, so it falls to the countdown branch.
            long leftDays = leftTime / 1000 / 60 / 60 / 24;


            // Order matters: a reached target wins over the remaining time, then one or more whole
            // days shows the day count, and anything under a day shows the countdown.
            if (models.get(position).getProgress() >= 100) {
                groupBuyingHolder.mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupbuyingDaysZntv.setVisibility(View.GONE);
            } else if (leftDays >= 1) {
                groupBuyingHolder.mGroupBuyingCoutDownTv.setVisibility(View.GONE);
                groupBuyingHolder.mGroupBuyingStatusIv.setVisibility(View.GONE);
                groupBuyingHolder.mGroupbuyingDaysZntv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupbuyingDaysZntv.setText(String.format(context.getResources()
                        .getString(R.string.groupbuying_left_days), leftDays));
            } else {
                groupBuyingHolder.mGroupBuyingCoutDownTv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupbuyingDaysZntv.setVisibility(View.GONE);
                groupBuyingHolder.mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
                groupBuyingHolder.mGroupBuyingStatusIv.setImageResource(R.drawable.sale_activity_cover_mask);
                groupBuyingHolder.mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_timeover_normal));
                // A timer starts only for a positive remaining time. It ticks every 1000 ms and is
                // cancelled on rebind and in onViewRecycled.
                if (leftTime > 0) {
                    // Captured so that each tick can turn millisUntilFinished back into an
                    // absolute time for currentTime.
                    final long finishAt = models.get(position).getFinishAt();
                    // The timer is stored in the holder so that the cancel calls in
                    // onBindViewHolder and onViewRecycled can reach it.
                    groupBuyingHolder.countDownTimer = new CountDownTimer(leftTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (groupBuyingHolder.mGroupBuyingCoutDownTv != null) {

                                // Splits ms into hh:mm:ss. For example, 3,725,000 ms gives totalSeconds=3725,
                                // totalMinutes=62, hours=1, minutes=2 and seconds=5, shown as "01:02:05".
                                // Hours are not wrapped, but this branch only runs with less than
                                // one day left.
                                long totalSeconds = millisUntilFinished;
                                totalSeconds /= 1000;
                                long totalMinutes = totalSeconds / 60;
                                long hours = totalMinutes / 60;  //小时
                                long minutes = totalMinutes % 60;  //分钟
                                long seconds = totalSeconds % 60;  //秒
                                groupBuyingHolder.mGroupBuyingCoutDownTv.setText(NumberFormatUtil.formatTwoDigits(hours) + ":"
                                        + NumberFormatUtil.formatTwoDigits(minutes) + ":"
                                        + NumberFormatUtil.formatTwoDigits(seconds));
                                // Each tick moves the adapter's reference time forward to the
                                // time this countdown has reached.
                                currentTime = Math.max(currentTime, finishAt - millisUntilFinished);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Uses the holder's current position, because the bound position may
                            // be stale by the time the timer ends. NO_POSITION means the row is no
                            // longer in the adapter, and nothing is changed.
                            int adapterPosition = groupBuyingHolder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                // Writes the new status string on the model itself, then rebinds
                                // the row so the new status is drawn.
                                models.get(adapterPosition).setStatus("instatistics");
                                notifyItemChanged(adapterPosition);
                            }
                        }
                    };
                    groupBuyingHolder.countDownTimer.start();
                }
            }

            // Every NORMAL row, timed or not, offers the buy action.
            groupBuyingHolder.mGroupbuyingBuyBtn.setText(context.getString(R.string.product_groupbuying_buy_immediately));
        }

        if (models.get(position).getStatusEnum() == GroupBuyingModel.Status.FAIL) {
            groupBuyingHolder.mGroupBuyingProgressView.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.GONE);
            // FAIL shows the same volume text as a NORMAL row below target, with the book-number
            // view hidden.
            String bookText = String.format(context.getResources()
                            .getString(R.string.groupbuying_book_number),
                    models.get(position).getCurrentVol() + "/" + models.get(position).getTargetVol());

            groupBuyingHolder.mGroupbuyingProgressZntv.setText(bookText);
            groupBuyingHolder.mGroupBuyingBookNumberZntv.setVisibility(View.GONE);
            groupBuyingHolder.mGroupBuyingStatusIv.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupBuyingStatusIv.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.icn_unfinishtask_normal));
            groupBuyingHolder.mGroupBuyingCoutDownTv.setText(context.getResources().getString(R.string.groupbuying_book_fail));
            groupBuyingHolder.mGroupBuyingCoutDownTv.setTextColor(ContextCompat.getColor(context, R.color.black_35_alpha));
            // Progress is set again with the status flag false, overriding the true set for all
            // rows above.
            groupBuyingHolder.mGroupbuyingProgressPv.setProgress(models.get(position).getProgress());
            groupBuyingHolder.mGroupbuyingProgressPv.setStatus(false);
            groupBuyingHolder.mGroupbuyingBuyBtn.setText(context.getString(R.string.groupbuying_get_detail));
        }

        if (models.get(position).getStatusEnum() == GroupBuyingModel.Status.INSTATISTICS) {
            // A statistics row hides the whole progress area and shows its own container instead.
            groupBuyingHolder.mGroupBuyingProgressView.setVisibility(View.GONE);
            groupBuyingHolder.mGroupBuyingReserveOverInstatisticsLl.setVisibility(View.VISIBLE);
            groupBuyingHolder.mGroupbuyingBuyBtn.setText(context.getString(R.string.groupbuying_get_detail));
        }

        // A new listener is set on each bind so that it captures this holder.
        groupBuyingHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resolved at click time, since items may have moved since this bind. A click
                // during removal or before layout gets NO_POSITION and is ignored.
                int adapterPosition = groupBuyingHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent();
                // The model is cast to Parcelable, so a GroupBuyingModel that did not implement it
                // would make this click throw ClassCastException.
                intent.putExtra("extra_group_buying_model", (Parcelable) models.get(adapterPosition));
                intent.putExtra("extra_model", models.get(adapterPosition).getProductModel());
                // The boolean extra tells the detail screen that it was opened from this list.
                intent.putExtra("extra_intent_from_groupbuying", true);
                intent.setClass(context, ProductDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // gives the row layout params suited to that parent.
        View root = LayoutInflater.from(context).inflate(R.layout.group_buying_item, parent, false);
        return new GroupBuyingHolder(root);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops a running countdown for a row that leaves the screen, so that it stops writing
        // into views about to be reused for another item.
        super.onViewRecycled(holder);
        GroupBuyingHolder groupBuyingHolder = (GroupBuyingHolder) holder;
        if (groupBuyingHolder.countDownTimer != null) {
            groupBuyingHolder.countDownTimer.cancel();
        }
    }

    /**
     * Holds the views of one row, filled by ButterKnife.bind in the constructor, plus the
     * countdown started for its current bind.
     */
    public static class GroupBuyingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.groupbuying_banner_sdv)
        ScrollParallaxImageView mGroupbuyingBannerSdv;
        @BindView(R.id.groupbuying_product_name_zbtv)
        ZUIBoldTextView mGroupbuyingProductNameZbtv;
        @BindView(R.id.groupbuying_desginer_sdv)
        SimpleDraweeView mGroupbuyingDesginerSdv;
        @BindView(R.id.groupbuying_desginer_name_zbtv)
        ZUINormalTextView mGroupbuyingDesginerNameZbtv;
        @BindView(R.id.groupbuying_content_zntv)
        ZUINormalTextView mGroupbuyingContentZntv;
        @BindView(R.id.groupbuying_progress_pv)
        ProgressView mGroupbuyingProgressPv;
        @BindView(R.id.groupbuying_days_zntv)
        ZUINormalTextView mGroupbuyingDaysZntv;
        @BindView(R.id.groupbuying_progress_zntv)
        ZUINormalTextView mGroupbuyingProgressZntv;
        @BindView(R.id.groupbuying_reserve_zbtv)
        ZUINormalTextView mGroupbuyingReserveZbtv;
        @BindView(R.id.groupbuying_price_zbtv)
        TextView mGroupbuyingPriceZbtv;
        @BindView(R.id.groupbuying_original_price_zntv)
        ZUINormalTextView mGroupbuyingOriginalPriceZntv;
        @BindView(R.id.groupbuying_buy_btn)
        Button mGroupbuyingBuyBtn;
        @BindView(R.id.groupbuying_book_number_zntv)
        ZUINormalTextView mGroupBuyingBookNumberZntv;
        @BindView(R.id.groupbuying_countdown_tv)
        ZUIBoldTextView mGroupBuyingCoutDownTv;
        @BindView(R.id.groupbuying_status_iv)
        ImageView mGroupBuyingStatusIv;
        @BindView(R.id.groupbuying_progress_view)
        RelativeLayout mGroupBuyingProgressView;
        @BindView(R.id.groupbuying_reserve_over_instatistics_ll)
        LinearLayout mGroupBuyingReserveOverInstatisticsLl;

        /**
         * Public so that the adapter can start and cancel it. It may still point to a timer that
         * was already cancelled or has finished.
         */
        public CountDownTimer countDownTimer;

        public GroupBuyingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
