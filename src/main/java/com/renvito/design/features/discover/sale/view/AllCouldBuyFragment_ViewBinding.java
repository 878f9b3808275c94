/*
 * Binds the six views of AllCouldBuyFragment's layout to its fields and clears them again. The
 * constructor looks up each view by id in the inflated source view and casts it to the field's
 * type. unbind sets every field and the stored target back to null, so a second unbind call
 * throws.
 */
package com.renvito.design.features.discover.sale.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class AllCouldBuyFragment_ViewBinding implements Unbinder {
    private AllCouldBuyFragment target;

    @UiThread
    public AllCouldBuyFragment_ViewBinding(AllCouldBuyFragment target, View source) {
        this.target = target;
        // Fails with an exception naming the field quoted here when the id is missing from source
        // or the view has another type.
        target.mAllCouldBuyRv = Utils.findRequiredViewAsType(source, R.id.all_could_buy_rv, "field 'mAllCouldBuyRv'", RecyclerView.class);
        target.mAllCouldBuyPrl = Utils.findRequiredViewAsType(source, R.id.all_could_buy_prl, "field 'mAllCouldBuyPrl'", PTRefreshLayout.class);
        target.mNetworkErrImg = Utils.findRequiredViewAsType(source, R.id.network_err_img, "field 'mNetworkErrImg'", ImageView.class);
        target.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
        target.mErrorViewBox = Utils.findRequiredViewAsType(source, R.id.error_view_box, "field 'mErrorViewBox'", LinearLayout.class);
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AllCouldBuyFragment target = this.target;
        // target doubles as the bound flag: it is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mAllCouldBuyRv = null;
        target.mAllCouldBuyPrl = null;
        target.mNetworkErrImg = null;
        target.mTextEmptyTips = null;
        target.mErrorViewBox = null;
        target.mLlEmptyView = null;
    }
}
