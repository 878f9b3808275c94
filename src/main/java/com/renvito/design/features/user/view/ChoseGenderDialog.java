/*
 * Shows a bottom sheet with three gender choices and reports the tapped one to a single
 * OnGenderSelectedListener. The click handlers do not dismiss the sheet, so the listener or the
 * user must close it.
 */
package com.renvito.design.features.user.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvito.design.R;

public class ChoseGenderDialog extends BottomSheetDialog {
    TextView manTxt;
    TextView womanTxt;
    TextView secrecyTxt;
    /**
     * May stay null; clicks are then ignored rather than throwing.
     */
    OnGenderSelectedListener genderListener;

    public ChoseGenderDialog(Context context) {
        super(context);
        setContentView(R.layout.chose_gender_dialog);

        manTxt = findViewById(R.id.man_txt);
        womanTxt = findViewById(R.id.woman_txt);
        secrecyTxt = findViewById(R.id.secrecy_txt);

        manTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderListener != null) {
                    genderListener.onManSelected();
                }
            }
        });

        womanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderListener != null) {
                    genderListener.onWomanSelected();
                }
            }
        });

        secrecyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genderListener != null) {
                    genderListener.onSecrecySelected();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; it can be set before or after the dialog is shown, because
     * each handler reads the field at click time.
     */
    public void setGenderListener(OnGenderSelectedListener genderListener) {
        this.genderListener = genderListener;
    }

    public interface OnGenderSelectedListener {
        void onManSelected();

        void onWomanSelected();

        void onSecrecySelected();
    }
}
