/*
 * An EditText that groups its characters with spaces while it draws: onDraw strips spaces, and
 * when the stripped text differs from the last one it rebuilds the grouping for divisionType and
 * resets text and cursor. The delete key listener marks the next regrouping as a deletion so the
 * cursor is not pushed past a space. formatText applies the same grouping to any string, and
 * getOriginalText and toString return the text without spaces.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renvito.design.R;

public class DivisionEditText extends EditText {
    private static final String TAG = "DivisionEditText";
    private final int groupSize = 4;
    private final String separator = " ";
    /**
     * Space-free text from the last regrouping; an equal text skips regrouping, which keeps the
     * setText inside onDraw from repeating on every draw.
     */
    private String lastText = "";
    /**
     * Cursor position carried from the delete key to the next draw.
     */
    private int selectionStart = 0;
    private boolean deleting = false;
    /**
     * Spaces added by the last grouping; formatText and onDraw both count into it, and onDraw
     * resets it.
     */
    private int insertedSpaces = 0;
    private boolean copyEnabled;
    private int divisionType;

    /**
     * 0 for phone format, 1 for card format, 2 for id format, -1 for no formatting; default format is phone
     */
    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.DivisionEditText);

        divisionType = typeArray.getInteger(0, 0);
        typeArray.recycle();

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Sets deleting for the next draw and restores the cursor that setText would move;
                // returning false lets the key's normal handling still run.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    selectionStart = getSelectionStart();
                    deleting = true;
                    setText(getText().toString());
                    setSelection(selectionStart);
                }
                return false;
            }
        });

        copyEnabled = true;
    }

    public StringBuilder formatText(String s) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(s)) {
            // E.g. type 0 turns 13812345678 into 138 1234 5678, type 2 breaks after characters 6
            // and 14, and type 1 after every fourth, leaving a trailing space when the length is a
            // multiple of 4.
            for (int i = 1; i <= s.length(); i++) {
                if (divisionType == 1) {
                    if (i % 4 == 0) {
                        sb.append(s.charAt(i - 1));
                        sb.append(" ");
                        insertedSpaces++;
                    } else {
                        sb.append(s.charAt(i - 1));
                    }
                } else if (divisionType == 2) {
                    if (i == 6 || i == 14) {
                        sb.append(s.charAt(i - 1));
                        sb.append(" ");
                        insertedSpaces++;
                    } else {
                        sb.append(s.charAt(i - 1));
                    }
                } else if (divisionType == 0) {
                    if (i == 3 || i == 7) {
                        sb.append(s.charAt(i - 1));
                        sb.append(" ");
                        insertedSpaces++;
                    } else {
                        sb.append(s.charAt(i - 1));
                    }
                } else {
                    sb.append(s.charAt(i - 1));
                }
            }
        } else {
            sb.append("");
        }
        return sb;
    }

    public String getOriginalText() {
        String text = getText().toString();
        return text.trim().replace(" ", "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divisionType == -1) {
            super.onDraw(canvas);
            return;
        }
        try {
            String text = getText().toString().replace(" ", "");
            selectionStart = getSelectionStart();
            if (!lastText.equals(text)) {
                lastText = text;
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= text.length(); i++) {
                    if (divisionType == 0) {
                        if (i == 3 || i == 7) {
                            sb.append(text.charAt(i - 1));
                            sb.append(" ");
                            insertedSpaces++;
                        } else {
                            sb.append(text.charAt(i - 1));
                        }
                    } else if (divisionType == 1) {
                        if (i % 4 == 0) {
                            sb.append(text.charAt(i - 1));
                            sb.append(" ");
                            insertedSpaces++;
                        } else {
                            sb.append(text.charAt(i - 1));
                        }
                    } else if (divisionType == 2) {
                        if (i == 6 || i == 14) {
                            sb.append(text.charAt(i - 1));
                            sb.append(" ");
                            insertedSpaces++;
                        } else {
                            sb.append(text.charAt(i - 1));
                        }
                    } else {
                        sb.append(text.charAt(i - 1));
                    }
                }
                // A space before the cursor means typing reached a group boundary: with phone
                // grouping, typing a fourth digit after 123 gives 1234, regrouped to 123 4, and
                // the cursor moves from 4 to 5, past the new digit.
                if (!deleting && selectionStart > 0 && sb.length() != 0 && separator.equals(sb.substring(selectionStart - 1, selectionStart))) {
                    // insertedSpaces counts every space in the text, so the cap makes the shift
                    // one separator at most.
                    if (insertedSpaces > 1) {
                        insertedSpaces = 1;
                    }
                    selectionStart += insertedSpaces;
                }
                // Text that is already grouped, such as a phone set with formatText, is not set
                // again, so its text watchers see no change the user did not make.
                if (!TextUtils.equals(sb, getText())) {
                    setText(sb);
                }
                // Clamped to the new length, which a deletion can shorten.
                setSelection(selectionStart > sb.length() ? sb.length() : selectionStart);
            }
            // Reset per draw, so deleting and the space count affect one regrouping only.
            selectionStart = 0;
            deleting = false;
            insertedSpaces = 0;
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Lets callers suppress the cursor shift for the next regrouping.
     */
    public void setDelete(boolean isDelete) {
        this.deleting = isDelete;
    }

    public void setType(int type) {
        // No redraw is requested, and since lastText is unchanged the current text is regrouped
        // only once its characters change.
        this.divisionType = type;
    }

    /**
     * Returns the text with all separators removed.
     */
    @Override
    public String toString() {
        try {
            return getText().toString().replace(separator, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // With copy disabled, every context menu action, such as copy, cut, paste or select all,
        // is refused.
        if (!copyEnabled) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setCopy(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
    }
}
