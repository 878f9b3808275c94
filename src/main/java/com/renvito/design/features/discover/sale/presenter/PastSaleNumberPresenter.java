package com.renvito.design.features.discover.sale.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;

/**
 * Only exposes the past sale number passed in extras. No view type is bound.
 */
public class PastSaleNumberPresenter extends BasePresenter<Object> {
    private int pastActivityNumber;

    public PastSaleNumberPresenter(Context context) {
        super(context);
    }

    @Override
    public void onInit(Bundle extras, Bundle savedInstanceState) {
        if (extras != null && extras.containsKey("extra_past_sale_activity_number"))
            pastActivityNumber = extras.getInt("extra_past_sale_activity_number");
    }

    /**
     * Gives "0" when the extra was absent.
     */
    public String getNumberText() {
        return pastActivityNumber + "";
    }
}
