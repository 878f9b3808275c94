/*
 * Bottom sheet with two wheels, one for an age bracket and one for a constellation, that reports
 * the chosen pair to a ConstellationListener. The constructor builds the lists, then the adapters
 * over them, then the listeners. While a wheel scrolls, its centered item and the incoming
 * neighbour change text size and colour. When scrolling stops, the centered text becomes the
 * selected value. Confirm passes the last recorded pair to the listener; cancel only notifies it.
 */
package com.renvito.design.features.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvito.design.R;
import com.renvito.design.custom.views.wheel.adapters.WheelAdapter;
import com.renvito.design.custom.views.wheel.views.WheelChangeListener;
import com.renvito.design.custom.views.wheel.views.WheelListener;
import com.renvito.design.custom.views.wheel.views.WheelView;
import com.renvito.design.features.user.view.wheel.ListWheelAdapter;
import com.renvito.design.features.user.view.wheel.StringWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConstellationsDialog extends BottomSheetDialog {
    private Context context;

    private Button cancelButton;
    private Button confirmButton;

    private WheelView ageWheel;
    private StringWheelAdapter ageAdapter;
    private List<String> ages;

    private WheelView constellationWheel;
    private ListWheelAdapter constellationAdapter;
    private List<String> constellations;

    /**
     * Both selections default to the first list entries and change only when a scroll finishes.
     */
    private String selectedConstellation;
    private String selectedAge;

    /**
     * Must be set before either button is tapped, because the click handlers call it without a
     * null check.
     */
    private ConstellationListener listener;

    /**
     * Shared by both wheels; equals tells which wheel is scrolling.
     */
    private WheelListener wheelListener = new WheelListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrolling(WheelView wheel, int offset, int itemHeight) {
            if (wheel.equals(ageWheel)) {
                onAgeScrolling(wheel, offset, itemHeight);
            } else if (wheel.equals(constellationWheel)) {
                onConstellationScrolling(wheel, offset, itemHeight);
            }
            // Recolouring after the resize keeps the current item highlighted during the drag.
            if (wheel.equals(ageWheel)) {
                String item = (String) ageAdapter.getItemText(wheel.getCurrentItem());
                updateItemColors(item, ageAdapter);
            } else if (wheel.equals(constellationWheel)) {
                String item = (String) constellationAdapter.getItemText(wheel.getCurrentItem());
                updateItemColors(item, constellationAdapter);
            }
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheel.equals(ageWheel)) {
                String item = (String) ageAdapter.getItemText(wheel.getCurrentItem());
                // Recorded only when a scroll ends, so confirming mid-drag reports the previous
                // value.
                selectedAge = item;
                updateItemColors(item, ageAdapter);
            } else if (wheel.equals(constellationWheel)) {
                String item = (String) constellationAdapter.getItemText(wheel.getCurrentItem());
                selectedConstellation = item;
                updateItemColors(item, constellationAdapter);
            }
        }
    };

    public ConstellationsDialog(Context context) {
        super(context);
        // The layout must be set before initViews looks views up, and initData must run first
        // because the adapters take the lists.
        setContentView(R.layout.chose_constellations_dialog);
        this.context = context;
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        constellations = new ArrayList<>();
        constellations.add("水瓶座");
        constellations.add("双鱼座");
        constellations.add("白羊座");
        constellations.add("金牛座");
        constellations.add("双子座");
        constellations.add("巨蟹座");
        constellations.add("狮子座");
        constellations.add("处女座");
        constellations.add("天秤座");
        constellations.add("天蝎座");
        constellations.add("射手座");
        constellations.add("摩羯座");

        ages = new ArrayList<>();
        ages.add("00后");
        ages.add("95后");
        ages.add("90后");
        ages.add("85后");
        ages.add("80后");
        ages.add("75后");
        ages.add("70后");
        ages.add("65后");
        ages.add("60后");

        // Confirming without scrolling reports these first entries.
        selectedAge = ages.get(0);
        selectedConstellation = constellations.get(0);
    }

    private void initViews() {
        ageWheel = (WheelView) findViewById(R.id.chose_age_wv);
        constellationWheel = (WheelView) findViewById(R.id.chose_constellations_wv);
        cancelButton = (Button) findViewById(R.id.cancel_constellations_btn);
        confirmButton = (Button) findViewById(R.id.confirm_constellations_btn);

        // 14 equals min in the scrolling methods. The two colours repeat the literals in
        // updateItemColors, so a change must be made in both places.
        int textSize = 14;
        int selectedColor = 0xFF75D4DA;
        int normalColor = 0x99000000;
        constellationAdapter = new ListWheelAdapter(context, constellations, 0, 20, textSize, selectedColor, normalColor);
        ageAdapter =  new StringWheelAdapter(context, ages, 0, 20, textSize, selectedColor, normalColor);
        ageWheel.setViewAdapter(ageAdapter);
        constellationWheel.setViewAdapter(constellationAdapter);
    }

    private void initListeners() {
        ageWheel.addScrollingListener(wheelListener);
        constellationWheel.addScrollingListener(wheelListener);
        // These change listeners do nothing; selection is tracked by the scrolling listener
        // instead.
        ageWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        constellationWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConstellationChosen(selectedAge, selectedConstellation);
            }
        });

    }

    // Grows the incoming item and shrinks the current one in proportion to the scroll progress
    public void onAgeScrolling(WheelView wheel, int offset, int itemHeight) {
        final int min = 14;
        final int max = 20;

        float scroll = Math.abs(offset);
        // Example: offset -30 and itemHeight 60 give a ratio of 0.5, so the current item goes to
        // 20-3=17 and the next to 14+3=17. The clamp stops them at 14 and 20; 6 is max minus min.
        float ratio = scroll / itemHeight;
        if (ratio > 1.0F) {
            ratio = 1.0F;
        }
        String itemView = (String) ageAdapter.getItemText(wheel.getCurrentItem());
        ArrayList<View> items = ageAdapter.getItemViews();
        int size = items.size();
        String nextView = "";
        // A negative offset makes the item after the current one the incoming item; a positive
        // offset makes it the one before. At either end nextView stays "", which no non-empty
        // label matches.
        if (offset < 0) {
            if (wheel.getCurrentItem() < size - 1) {
                nextView = (String) ageAdapter.getItemText(wheel.getCurrentItem() + 1);
            }
        } else if (wheel.getCurrentItem() > 0) {
            nextView = (String) ageAdapter.getItemText(wheel.getCurrentItem() - 1);
        }

        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) items.get(i);
            // Views are matched by their text, so views with the same label would be resized
            // together.
            if (itemView.equals(textView.getText().toString())) {
                textView.setTextSize(max - 6 * ratio);
            } else if (nextView.equals(textView.getText().toString())) {
                textView.setTextSize(min + 6 * ratio);
            } else {
                textView.setTextSize(min);
            }
        }
    }

    public void setListener(ConstellationListener listener) {
        this.listener = listener;
    }

    /**
     * Every view whose text equals item gets the selected colour, and all others get the normal
     * colour.
     */
    public void updateItemColors(String item, WheelAdapter adapter) {
        ArrayList<View> items = adapter.getItemViews();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) items.get(i);
            if (item.equals(textView.getText().toString())) {
                textView.setTextColor(0xFF75D4DA);
            } else {
                textView.setTextColor(0x99000000);
            }
        }
    }

    /**
     * Same sizing as onAgeScrolling, applied to the constellation adapter. Example: offset 90 and
     * itemHeight 60 give 1.5, clamped to 1, so the current item drops to 14 and the previous item
     * grows to 20.
     */
    public void onConstellationScrolling(WheelView wheel, int offset, int itemHeight) {

        final int min = 14;
        final int max = 20;

        float scroll = Math.abs(offset);
        float ratio = scroll / itemHeight;
        if (ratio > 1.0F) {
            ratio = 1.0F;
        }
        String itemView = (String) constellationAdapter.getItemText(wheel.getCurrentItem());
        ArrayList<View> items = constellationAdapter.getItemViews();
        int size = items.size();
        String nextView = "";
        if (offset < 0) {
            if (wheel.getCurrentItem() < size - 1) {
                nextView = (String) constellationAdapter.getItemText(wheel.getCurrentItem() + 1);
            }
        } else if (wheel.getCurrentItem() > 0) {
            nextView = (String) constellationAdapter.getItemText(wheel.getCurrentItem() - 1);
        }

        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) items.get(i);
            if (itemView.equals(textView.getText().toString())) {
                textView.setTextSize(max - 6 * ratio);
            } else if (nextView.equals(textView.getText().toString())) {
                textView.setTextSize(min + 6 * ratio);
            } else {
                textView.setTextSize(min);
            }
        }
    }

    /**
     * onConstellationChosen receives age first, then constellation, in the order the confirm
     * handler passes them.
     */
    public interface ConstellationListener {
        void onConstellationChosen(String age, String constellation);

        void onCancel();
    }
}
