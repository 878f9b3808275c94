/*
 * Keeps the current level plus the chosen province and city, and showLevel rebuilds the single
 * list and the three tabs from them on every level change. The lists come from the model passed to
 * setRegionModel. List taps go through onNameClick, which stores the choice and then either moves
 * one level down or finishes in select. Tab taps relist the province or city level without
 * clearing any choice.
 */
package com.renvito.design.custom.views.addressselector;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renvito.design.R;
import com.renvito.design.features.mine.model.RegionModel;
import com.renvito.design.features.mine.model.RegionModel.DataBean.AreaBean;
import com.renvito.design.features.mine.model.RegionModel.DataBean.AreaBean.ChildListBean;
import com.renvito.design.features.mine.model.RegionModel.DataBean.AreaBean.ChildListBean.SecondChildListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for picking province, city and district in turn. The three tabs show the choices
 * made so far; tapping a tab lists that level again. Picking a district, or a city without
 * districts, reports the choice and closes the sheet.
 */
public class AddressSelectorDialog extends BottomSheetDialog {

    /**
     * The values of level; they decide which list onNameClick reads from.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_DISTRICT = 2;

    private final TextView provinceTab;
    private final TextView cityTab;
    private final TextView districtTab;
    private final ArrayAdapter<String> namesAdapter;

    private RegionModel regionModel;
    private OnRegionSelectedListener listener;
    private int level = LEVEL_PROVINCE;
    /**
     * Null until a province is tapped; cleared together with city whenever the region model
     * changes.
     */
    private AreaBean province;
    /**
     * Null until a city is tapped; cleared when a new province is picked.
     */
    private ChildListBean city;

    public AddressSelectorDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.address_selector_dialog);
        provinceTab = findViewById(R.id.address_selector_province_tv);
        cityTab = findViewById(R.id.address_selector_city_tv);
        districtTab = findViewById(R.id.address_selector_district_tv);
        ListView listView = findViewById(R.id.address_selector_lv);
        // Starts empty; showLevel refills it with the names for the current level.
        namesAdapter = new ArrayAdapter<>(activity, R.layout.address_selector_item, new ArrayList<String>());
        listView.setAdapter(namesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNameClick(position);
            }
        });
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevel(LEVEL_PROVINCE);
            }
        });
        // Before a province is chosen, the city tab is hidden and a tap on it does nothing, since
        // the city list needs a province.
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (province != null) {
                    showLevel(LEVEL_CITY);
                }
            }
        });
    }

    /**
     * Resets both choices and shows the province list for the new data.
     */
    public void setRegionModel(RegionModel regionModel) {
        this.regionModel = regionModel;
        province = null;
        city = null;
        showLevel(LEVEL_PROVINCE);
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * List positions follow the order in which showLevel added the names, so the same index picks
     * the matching model item.
     */
    private void onNameClick(int position) {
        switch (level) {
            case LEVEL_PROVINCE:
                province = provinces().get(position);
                // A new province makes the earlier city choice stale.
                city = null;
                showLevel(LEVEL_CITY);
                break;
            case LEVEL_CITY:
                city = province.getChildList().get(position);
                // A null or empty district list ends the pick at the city level, with a null
                // district.
                if (city.getSecondChildList() == null || city.getSecondChildList().isEmpty()) {
                    select(null);
                } else {
                    showLevel(LEVEL_DISTRICT);
                }
                break;
            default:
                select(city.getSecondChildList().get(position));
                break;
        }
    }

    /**
     * The district tab text is set before the listener is called. The listener receives the
     * province, the city and the district, and the district may be null.
     */
    private void select(SecondChildListBean district) {
        districtTab.setText(district == null ? "" : district.getName());
        if (listener != null) {
            listener.onRegionSelected(province, city, district);
        }
        dismiss();
    }

    /**
     * Falls back to an empty list when any part of the model is missing, so the province level
     * then shows no rows.
     */
    private List<AreaBean> provinces() {
        if (regionModel == null || regionModel.getData() == null || regionModel.getData().getArea() == null) {
            return new ArrayList<>();
        }
        return regionModel.getData().getArea();
    }

    private void showLevel(int level) {
        this.level = level;
        List<String> names = new ArrayList<>();
        if (level == LEVEL_PROVINCE) {
            for (AreaBean area : provinces()) {
                names.add(area.getName());
            }
        } else if (level == LEVEL_CITY) {
            // A province without a child list shows an empty city list.
            if (province.getChildList() != null) {
                for (ChildListBean child : province.getChildList()) {
                    names.add(child.getName());
                }
            }
        } else {
            // Reached only from onNameClick, after the district list was found to be non-empty.
            for (SecondChildListBean child : city.getSecondChildList()) {
                names.add(child.getName());
            }
        }
        namesAdapter.clear();
        namesAdapter.addAll(names);

        // Each tab shows the chosen name or the choose prompt, and its selected state marks the
        // level being listed.
        provinceTab.setText(province == null ? getContext().getString(R.string.address_selector_choose) : province.getName());
        provinceTab.setSelected(level == LEVEL_PROVINCE);
        cityTab.setVisibility(province == null ? View.GONE : View.VISIBLE);
        cityTab.setText(city == null ? getContext().getString(R.string.address_selector_choose) : city.getName());
        cityTab.setSelected(level == LEVEL_CITY);
        // The district tab appears only while districts are listed, and there it always shows the
        // prompt.
        districtTab.setVisibility(level == LEVEL_DISTRICT ? View.VISIBLE : View.GONE);
        districtTab.setText(R.string.address_selector_choose);
        districtTab.setSelected(level == LEVEL_DISTRICT);
    }
}
