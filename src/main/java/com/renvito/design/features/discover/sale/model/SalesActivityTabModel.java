/*
 * Models a sales tab that can carry its own list of child tabs of the same type, on top of the
 * common category model. parse takes only the "tabs" array out of a response object and lets Gson
 * build the tab list, with nested "tabs" arrays becoming child lists. In the parcel, the parent
 * class's data comes first and the child list follows. That list is written and read with this
 * class's own CREATOR, so the nesting repeats at every level.
 */
package com.renvito.design.features.discover.sale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.renvito.design.common.model.BaseCategory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesActivityTabModel extends BaseCategory {
    public static final Parcelable.Creator<SalesActivityTabModel> CREATOR = new Parcelable.Creator<SalesActivityTabModel>() {
        public SalesActivityTabModel createFromParcel(Parcel source) {
            return new SalesActivityTabModel(source);
        }

        public SalesActivityTabModel[] newArray(int size) {
            return new SalesActivityTabModel[size];
        }
    };
    @SerializedName("tabs")
    List<SalesActivityTabModel> salesActivityTabs;

    public SalesActivityTabModel() {
    }

    protected SalesActivityTabModel(Parcel in) {
        super(in);
        this.salesActivityTabs = in.createTypedArrayList(CREATOR);
    }

    public static List<SalesActivityTabModel> parse(JSONObject value) {
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array. Either case yields an empty list instead of null.
        JSONArray jsonArray = value.optJSONArray("tabs");
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type tabsType = new TypeToken<List<SalesActivityTabModel>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), tabsType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SalesActivityTabModel> getSalesActivityTabs() {
        return salesActivityTabs;
    }

    public void setSalesActivityTabs(List<SalesActivityTabModel> salesActivityTabs) {
        this.salesActivityTabs = salesActivityTabs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.salesActivityTabs);
    }
}
