/*
 * Declares an adapter and two view holders for an article page that use the same header and
 * share-row view ids as the scroll adapter. Neither holder constructor binds views, so the
 * annotated fields stay null until the matching _ViewBinding class is built with a root view.
 */
package com.renvito.design.features.daily.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.features.product.view.adapter.BaseScrollViewDesignerDailyCommentAdapter;

/**
 * 每日推荐adapter
 */

public class DailyArticleWebViewAdapter extends BaseScrollViewDesignerDailyCommentAdapter {

    /**
     * Returns the inherited context field directly.
     */
    @Override
    public Context getContext() {
        return context;
    }

    protected DailyArticleWebViewAdapter() {
        super(null);
    }



    public static class AvatarHolder extends ItemHolder {
        @BindView(R.id.img_cover)
        public SimpleDraweeView designerProductIv;  //设计师产品图
        @BindView(R.id.title_txt)
        public TextView titleTxt;     //标题
        @BindView(R.id.date_txt)
        public TextView dateText;     //日期
        @BindView(R.id.dexc_txt)
        public TextView descText;     //描述
        @BindView(R.id.author_info_box)
        public ViewGroup authorInfoBox;
        @BindView(R.id.author_name_txt)
        public TextView authorNameTxt;
        @BindView(R.id.author_sign)
        public TextView authorSignTxt;
        @BindView(R.id.author_avatar)
        public SimpleDraweeView authorAvatar;

        /**
         * Passes null to ItemHolder as the item view. The constructor is protected, so only
         * subclasses or code in the same package can create the holder.
         */
        protected AvatarHolder() {
            super(null);
        }
    }

    /**
     * Unlike AvatarHolder, this extends RecyclerView.ViewHolder directly, which rejects a null
     * itemView.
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

        protected ShareHolder(View itemView) {
            super(itemView);
        }
    }
}
