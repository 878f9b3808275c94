/*
 * Feeds a RecyclerView with the rows of a daily article: a header, text paragraphs, images, a
 * share bar, then designer, related-daily and comment rows. Each DailyAdapterModel's DailyType
 * ordinal serves as its view type. onCreateViewHolder maps that ordinal back to a layout and
 * holder, and onBindViewHolder dispatches on the holder's class. The first four row kinds are
 * built and bound here, while the designer, related-daily and comment-list rows use create and
 * bind methods of BaseDesignerDailyCommentAdapter. Paragraph and image spacing depends on
 * neighbouring entries in the shared list, and clicks are forwarded to a DailyItemListener.
 */
package com.renvito.design.features.daily.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.utils.TypefaceCache;
import com.renvito.design.features.daily.model.ArticleTxtStyleModel;
import com.renvito.design.features.daily.model.DailyAdapterModel;
import com.renvito.design.features.daily.model.DailyModel;
import com.garvinex.suite.utils.date.DateUtil;

import java.util.List;

public class DailyAdapter extends BaseDesignerDailyCommentAdapter {

    /**
     * Holds one text paragraph row; ButterKnife fills contentTxt from the inflated item view.
     */
    static class ArticleTxtHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_content)
        TextView contentTxt;

        public ArticleTxtHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one article image row, whose SimpleDraweeView is sized by aspect ratio in
     * bindArticleImage.
     */
    static class ArticleImgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView img;

        public ArticleImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the header row: cover image, title, date, subtitle and the author block that
     * bindAvatar shows or hides as a unit.
     */
    public static class AvatarHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        public SimpleDraweeView designerProductIv;

        @BindView(R.id.title_txt)
        public TextView titleTxt;

        @BindView(R.id.date_txt)
        public TextView dateText;

        @BindView(R.id.dexc_txt)
        public TextView descText;

        @BindView(R.id.author_info_box)
        public ViewGroup authorInfoBox;

        @BindView(R.id.author_name_txt)
        public TextView authorNameTxt;

        @BindView(R.id.author_sign)
        public TextView authorSignTxt;

        @BindView(R.id.author_avatar)
        public SimpleDraweeView authorAvatar;


        public AvatarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds the share bar; the three share boxes are plain Views because only their click
     * listeners are used here.
     */
    public static class ShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.weibo_box)
        public View weibo;

        @BindView(R.id.apply_to_bo_author_btn)
        public TextView applyToBeAuthorBtn;

        @BindView(R.id.qq_box)
        public View qq;

        @BindView(R.id.weixin_box)
        public View weixin;


        public ShareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Kept by reference, so the positions passed to the bind methods index into the same list the
     * caller built. Spacing reads the neighbours at position - 1 and position + 1.
     */
    private List<DailyAdapterModel> dailyModels;
    private Context context;

    public DailyAdapter(Context context, List<DailyAdapterModel> dailyModels) {
        super(context);
        this.context = context;
        this.dailyModels = dailyModels;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Extends the base adapter's listener with callbacks for clicks on cover and article images
     * and on the share bar; T is the row model passed back.
     */
    public interface DailyItemListener<T> extends BaseDesignerDailyCommentAdapter.OnItemActionListener {

        void onCoverClick(View view, T model, int position);

        void onQqClick(View view, T model, int position);

        void onWeiboClick(View view, T model, int position);

        void onWeixinClick(View view, T model, int position);

        void onApplyToBeAuthorClick(View view, T model, int position);
    }

    DailyItemListener<DailyAdapterModel> itemListener;

    /**
     * Keeps the typed listener for this class's rows and hands the same object to the base
     * adapter. The cast selects the base overload; without it the call would resolve to this
     * method again and recurse endlessly.
     */
    public void setListener(DailyItemListener<DailyAdapterModel> listener) {
        itemListener = listener;
        setListener((BaseDesignerDailyCommentAdapter.OnItemActionListener) listener);
    }

    @Override
    public int getItemCount() {
        return dailyModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder compares against the same
        // ordinals. Every DailyType that can appear in the list therefore needs a branch there.
        return dailyModels.get(position).getDailyType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        final DailyAdapterModel model = dailyModels.get(position);
        // Dispatch goes by holder class rather than view type. The last three branches pass only
        // the wrapped sub-model that the base adapter's bind methods take.
        if (holder instanceof ArticleTxtHolder) {
            bindArticleText((ArticleTxtHolder) holder, model, position);
        } else if (holder instanceof ArticleImgHolder) {
            bindArticleImage((ArticleImgHolder) holder, model, position);
        } else if (holder instanceof AvatarHolder) {
            bindAvatar((AvatarHolder) holder, model, position);
        } else if (holder instanceof ShareHolder) {
            bindShare((ShareHolder) holder, model, position);
        } else if (holder instanceof DesignerHolder) {
            bindDesigner((DesignerHolder) holder, model.getDesignerWrap(), position);
        } else if (holder instanceof RelatedDailyHolder) {
            bindRelatedDaily((RelatedDailyHolder) holder, model.getDailyModelWrap(), position);
        } else if (holder instanceof CommentListHolder) {
            bindCommentList((CommentListHolder) holder, model.getCommentModelListWrap(), position);
        }
    }


    /**
     * Sizes the image by its width/height ratio, e.g. 1200 x 800 gives 1.5. When either dimension
     * is 0 it falls back to a square, so the float division never yields infinity or NaN.
     */
    private void bindArticleImage(ArticleImgHolder holder, final DailyAdapterModel model, int position) {
        float w = model.getPictureModel().getWidth();
        float h = model.getPictureModel().getHeight();
        if (w == 0 || h == 0) {
            holder.img.setAspectRatio(1f);
        } else {
            holder.img.setAspectRatio(w / h);
        }
        // Every image row gets the same top spacing from article_img_margin_top.
        int margin_top = context.getResources().getDimensionPixelOffset(R.dimen.article_img_margin_top);
        ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        vl.topMargin = margin_top;
        holder.itemView.setLayoutParams(vl);
        // The margin is reset before the neighbour check because recycled rows keep their last
        // margin. Extra bottom space is added only when the next row is a designer or
        // related-daily row, or when this is the last row, e.g. position 4 in a list of 5.
        vl.bottomMargin = 0;
        if (position + 1 < dailyModels.size()) {
            DailyAdapterModel adapterModel = dailyModels.get(position + 1);
            if (adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_DESIGNER
                    || adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_RELATED_DAILY) {
                vl.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.daily_article_margin_bottom);
            }
        } else if (position + 1 == dailyModels.size()) {
            vl.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.daily_article_margin_bottom);
        }
        // The image loads from the picture model's URI, and the click listener forwards this row's
        // model and its position at bind time.
        holder.img.setImageURI(model.getPictureModel().getPictureUri());
        // itemListener is read at click time, so a listener set after binding still receives the
        // click.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onCoverClick(v, model, position);
                }
            }
        });

    }

    /**
     * Styles one paragraph from its own tag and from the type of the row above it. Gravity is set
     * in both branches because recycled views keep the previous row's alignment.
     */
    private void bindArticleText(ArticleTxtHolder holder, final DailyAdapterModel model, int position) {
        ArticleTxtStyleModel styleModel = model.getStyleModel();
        if (styleModel.getStyle() == ArticleTxtStyleModel.Style.Center) {
            holder.contentTxt.setGravity(Gravity.CENTER);
        } else {
            holder.contentTxt.setGravity(Gravity.NO_GRAVITY);
        }
        int padding_top = 0;
        // The previous row is read unconditionally, so a paragraph must never sit at position 0.
        DailyAdapterModel last_model = dailyModels.get(position - 1);
        // Top padding depends on what comes before. After the header it is 0. After another
        // paragraph it is a gap chosen by that paragraph's tag. After an image it is the caption
        // gap when this row is an IMG_DESC_TAG caption, or else the normal paragraph gap. Any
        // other previous type leaves 0.
        switch (last_model.getDailyType()) {
            case TYPE_AVATAR:
                break;
            case TYPE_PARAGRAPH:
                ArticleTxtStyleModel last_style_model = last_model.getStyleModel();
                if (last_style_model.getTag() == ArticleTxtStyleModel.HtmlTag.H2) {
                    padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_paragraph_margin_top_by_title);
                } else if (last_style_model.getTag() == ArticleTxtStyleModel.HtmlTag.P) {
                    padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_paragraph_margin_top_by_paragraph);
                } else if (last_style_model.getTag() == ArticleTxtStyleModel.HtmlTag.IMG_DESC_TAG) {
                    padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_paragraph_margin_top_by_img_desx_txt);
                }
                break;
            case TYPE_IMAGE:
                if (styleModel.getTag() == ArticleTxtStyleModel.HtmlTag.IMG_DESC_TAG) {
                    padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_img_desc_txt_margin_top);
                } else {
                    padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_paragraph_margin_top_by_img);
                }
                break;
        }
        // A heading replaces the gap chosen above with the title spacing, except directly under
        // the header. For example, an H2 after a P paragraph ends up with
        // article_title_margin_top, not the paragraph-after-paragraph gap.
        if (styleModel.getTag() == ArticleTxtStyleModel.HtmlTag.H2 ) {
            if ( last_model.getDailyType() != DailyAdapterModel.DailyType.TYPE_AVATAR ) {
                padding_top = context.getResources().getDimensionPixelOffset(R.dimen.article_title_margin_top);
            }
        }
        holder.contentTxt.setPadding(0, padding_top, 0, 0);
        ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Same bottom-spacing rule as image rows: extra space before a designer or related-daily
        // row, or after the final row.
        vl.bottomMargin = 0;
        if (position + 1 < dailyModels.size()) {
            DailyAdapterModel adapterModel = dailyModels.get(position + 1);
            if (adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_DESIGNER
                    || adapterModel.getDailyType() == DailyAdapterModel.DailyType.TYPE_RELATED_DAILY) {
                vl.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.daily_article_margin_bottom);
            }
        } else if (position + 1 == dailyModels.size()) {
            vl.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.daily_article_margin_bottom);
        }
        TextView contentTxt = holder.contentTxt;
        // Font, size and colour follow the tag. A tag outside these three cases leaves whatever
        // the recycled view last had.
        switch (styleModel.getTag()) {
            case H2:
                contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_medium_size));
                contentTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                contentTxt.setTypeface(TypefaceCache.getAppTypeface(context));
                break;
            case P:
                contentTxt.setTypeface(TypefaceCache.getDefaultTypeface(context));
                contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_medium_size));
                contentTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;
            case IMG_DESC_TAG:
                contentTxt.setTypeface(TypefaceCache.getDefaultTypeface(context));
                contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_small_size));
                contentTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.daily_article_img_tips_txt_color));
                break;
        }
        // The paragraph is parsed as HTML, and LinkMovementMethod makes any links in it respond to
        // taps.
        contentTxt.setText(Html.fromHtml(model.getParagraph()));
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Binds the header row. The date text comes from DateUtil.formatDate applied to the publish time.
     */
    private void bindAvatar(AvatarHolder holder, final DailyAdapterModel model, final int position) {
        final DailyModel avatarData = model.getAvatarData();
        holder.titleTxt.setText(avatarData.getTitle());
        holder.descText.setText(avatarData.getSubTitle());
        holder.dateText.setText(DateUtil.formatDate(avatarData.getPublishAt()));
        // The cover image and its click listener are set only when an image exists; otherwise the
        // view is left as it was.
        if (avatarData.getAvatarImg() != null) {
            holder.designerProductIv.setImageURI(avatarData.getAvatarImg().getPictureUri());
            holder.designerProductIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCoverClick(v, model, position);
                    }
                }
            });
        }
        // The author avatar and info box are shown or hidden together, so a recycled header never
        // keeps a previous author's block visible when the new entry has no author.
        if (avatarData.getAuthor() != null) {
            holder.authorAvatar.setVisibility(View.VISIBLE);
            holder.authorInfoBox.setVisibility(View.VISIBLE);
            holder.authorAvatar.setImageURI(avatarData.getAuthor().getAvatar_url());
            holder.authorNameTxt.setText(avatarData.getAuthor().getUsername());
            holder.authorSignTxt.setText(avatarData.getAuthor().getSign());
        } else {
            holder.authorAvatar.setVisibility(View.GONE);
            holder.authorInfoBox.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the four share-bar targets. Each forwards the same model, and the position fixed at
     * bind time, to its own listener callback.
     */
    private void bindShare(ShareHolder holder, final DailyAdapterModel model, final int position) {
        model.getAvatarData();
        holder.qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onQqClick(v, model, position);
                }
            }
        });
        holder.weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onWeiboClick(v, model, position);
                }
            }
        });
        holder.weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onWeixinClick(v, model, position);
                }
            }
        });
        holder.applyToBeAuthorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onApplyToBeAuthorClick(v, model, position);
                }
            }
        });
    }

    /**
     * Inflates a layout chosen by view type ordinal. The designer, related-daily and comment-list
     * holders come from the base adapter, and an unmatched type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DailyAdapterModel.DailyType.TYPE_AVATAR.ordinal()) {
            View root = LayoutInflater.from(context).inflate(R.layout.deck_view_item, parent, false);
            AvatarHolder holder = new AvatarHolder(root);
            return holder;
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_PARAGRAPH.ordinal()) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_aticle_content_txt, parent, false);
            ArticleTxtHolder holder = new ArticleTxtHolder(root);
            return holder;
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_IMAGE.ordinal()) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_aticle_content_img, parent, false);
            ArticleImgHolder holder = new ArticleImgHolder(root);
            return holder;
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_SHARE.ordinal()) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_share_item, parent, false);
            ShareHolder holder = new ShareHolder(root);
            return holder;
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_DESIGNER.ordinal()) {
            return createDesignerHolder(parent);
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_RELATED_DAILY.ordinal()) {
            return createRelatedDailyHolder(parent);
        } else if (viewType == DailyAdapterModel.DailyType.TYPE_COMMENT_LIST.ordinal()) {
            return createCommentListHolder(parent);
        }
        return null;
    }
}
