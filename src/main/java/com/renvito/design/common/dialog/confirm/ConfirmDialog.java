/*
 * Fills a confirm dialog from a SparseArray of arguments whose keys 0 to 5 hold title, content,
 * sure text, cancel text, type and an optional autolink mask. onCreate reads the arguments first,
 * because initViews applies them to the views. It then binds clicks that forward to
 * ConfirmListener.onSure or onCancel. The constructor only takes a context, so the arguments, the
 * listener and the content view must be provided by a subclass or code in the same package before
 * the dialog is shown.
 */
package com.renvito.design.common.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.renvito.design.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * 取消与确定按钮，右边为sure
     */
    private TextView sureButton;
    private TextView cancelButton;
    private TextView buttonLine;

    private TextView titleView;
    private TextView contentView;

    /**
     * Raw SparseArray: the values are cast in readArguments, so keys 0 to 3 must hold Strings (or
     * nothing) and keys 4 and 5 must hold Integers.
     */
    private SparseArray arguments;

    private String title;
    private String content;
    private String sureText;
    private String cancelText;
    /**
     * 1 shows only the sure button, 2 shows only the cancel button, and any other value shows
     * both.
     */
    private int type;
    /**
     * Defaults to 4 in readArguments when key 5 is missing; in android.text.util.Linkify, 4 is
     * PHONE_NUMBERS.
     */
    private int autoLinkMask;

    private ConfirmListener listener;

    protected ConfirmDialog(Context context) {
        super(context);
    }

    private void initViews() {
        sureButton = (TextView) findViewById(R.id.dialog_sure_tv);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel_tv);
        buttonLine = (TextView) findViewById(R.id.button_line_tv);

        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_content_tv);
        // The mask is set before setText, because TextView applies autolinking when the text is
        // set.
        contentView.setAutoLinkMask(autoLinkMask);

        titleView.setText(title);
        contentView.setText(content);

        // A null or empty label leaves the button text that comes from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        // A null or empty title hides the title view entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        // 1: 只显示确定按钮；2: 只显示取消按钮；其它: 两个按钮都显示
        if (1 == type) {
            cancelButton.setVisibility(View.GONE);
            buttonLine.setVisibility(View.GONE);
            sureButton.setVisibility(View.VISIBLE);

            // When only one button is visible it gets the single full-width background; the
            // two-button case below uses the left and right backgrounds instead.
            sureButton.setBackgroundResource(R.drawable.custom_dialog_bg);
        } else if (2 == type) {
            cancelButton.setVisibility(View.VISIBLE);
            buttonLine.setVisibility(View.GONE);
            sureButton.setVisibility(View.GONE);

            cancelButton.setBackgroundResource(R.drawable.custom_dialog_bg);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            buttonLine.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.VISIBLE);

            cancelButton.setBackgroundResource(R.drawable.dialog_left_bg);
            sureButton.setBackgroundResource(R.drawable.dialog_right_bg);
        }

        // The line count is known only after layout, so the text size is picked just before the
        // first draw: more than one line gives 12sp and a single line gives 15sp. The listener
        // then removes itself so that resizing does not run again on every frame, and returning
        // true lets this frame draw.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (contentView.getLineCount() > 1) {
                    contentView.setTextSize(12);
                } else {
                    contentView.setTextSize(15);
                }

                contentView.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });
    }

    private void bindListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void readArguments() {
        // Keys 0 to 3 that are missing give null, which the later TextUtils checks treat as empty.
        title = (String) arguments.get(0);
        content = (String) arguments.get(1);
        sureText = (String) arguments.get(2);
        cancelText = (String) arguments.get(3);
        // Key 4 is required: a missing value is null, and unboxing it to int throws
        // NullPointerException.
        type = (int) arguments.get(4);
        // get(key, default) returns 4 only when key 5 is absent.
        autoLinkMask = (int) arguments.get(5, 4);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener must be set before a button is tapped; the dialog is not dismissed
            // here.
            case R.id.dialog_cancel_tv:
                listener.onCancel();
                break;
            case R.id.dialog_sure_tv:
                listener.onSure();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readArguments must run before initViews, which reads the fields it sets.
        readArguments();
        initViews();
        bindListeners();
    }

    public interface ConfirmListener {
        void onSure();

        void onCancel();
    }
}
