/*
 * Reads the comment type, and the product model for products, from the intent bundle in onCreate
 * and exposes both through getters.
 */
package com.renvito.design.features.comment.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.product.model.ProductModel;

/**
 * 评论与晒单展示的Presenter
 */
public class CommentAndShowPresenter extends BasePresenter<MvpView> {

    /**
     * The type that BaseCommentPresenter and its subclasses use to choose between product and
     * daily-article comments.
     */
    public enum CommentType {
        DAILY_ARTICLE, PRODUCT
    }

    private CommentType commentType;
    private ProductModel productModel;

    public CommentAndShowPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedState) {
        // With a null bundle both fields stay null. With a bundle, extra_comment_type must be
        // present, because equals is called on it.
        if (intentBundle != null) {
            commentType = (CommentType) intentBundle.getSerializable("extra_comment_type");
            if (commentType.equals(CommentType.PRODUCT)) {
                productModel = intentBundle.getParcelable("extra_model");
            }
        }
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

}
