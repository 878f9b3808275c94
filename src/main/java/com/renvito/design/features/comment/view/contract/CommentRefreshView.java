/*
 * Minimal view contract with a single call to retry loading.
 */
package com.renvito.design.features.comment.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface CommentRefreshView extends MvpView {
    void retryLoad();
}
