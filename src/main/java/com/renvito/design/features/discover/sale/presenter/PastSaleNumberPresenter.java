/*
 * Reads a past sale number from the extras and returns it as text.
 */
package com.renvito.design.features.discover.sale.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpView;

/**
 * Only exposes the past sale number passed in extras; the view is the plain screen.
 */
public class PastSaleNumberPresenter extends BasePresenter<MvpView> {
    private int pastActivityNumber;

    public PastSaleNumberPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        if (extras != null && extras.containsKey("extra_past_sale_activity_number"))
            pastActivityNumber = extras.getInt("extra_past_sale_activity_number");
    }

    /**
     * Concatenation with an empty string gives the decimal form, e.g. "12", or "0" when the extra
     * was absent.
     */
    public String getNumberText() {
        return pastActivityNumber + "";
    }
}
