/*
 * Empty bottom sheet dialog; its protected constructor limits creation to this package and
 * subclasses.
 */
package com.renvito.design.features.order.view;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PayMethodDialog  extends BottomSheetDialog {
    protected PayMethodDialog(Context context) {
        super(context);
    }

}
