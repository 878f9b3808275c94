/*
 * Flattens designer data into one list of rows for a list adapter. Each row is tagged by type: a
 * category row holds a whole category list, and a designer row holds one DesignerModel. The static
 * parse methods build these rows in display order. getType tells which of the two getters holds
 * data, and the other one stays null.
 */
package com.renvito.design.features.designer.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 设计师列表适配器模型类
 */

public class DesignerAdapterModel {

    public static final int TYPE_CATEGORY = 0;

    public static final int TYPE_DESIGNER = 1;

    DesignerModel mDesignerModel;
    List<DesignerCategory> mDesignerCategoryList;

    /**
     * Only the constructors set this, to TYPE_DESIGNER or TYPE_CATEGORY, and the setters never
     * change it.
     */
    int type;

    public DesignerAdapterModel(DesignerModel designerModel) {
        mDesignerModel = designerModel;
        type = TYPE_DESIGNER;
    }

    public DesignerAdapterModel(List<DesignerCategory> categories) {
        mDesignerCategoryList = categories;
        type = TYPE_CATEGORY;
    }

    public static List<DesignerAdapterModel> parse(List<DesignerModel> models) {
        List<DesignerAdapterModel> adapterModels = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            adapterModels.add(new DesignerAdapterModel(models.get(i)));
        }
        return adapterModels;
    }

    /**
     * Puts a single category row first when categories is non-null and non-empty, then adds one
     * designer row per model. For example, 2 categories and 3 designers give 4 rows. models must
     * not be null.
     */
    public static List<DesignerAdapterModel> parse(List<DesignerCategory> categories, List<DesignerModel> models) {
        List<DesignerAdapterModel> adapterModels = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            adapterModels.add(new DesignerAdapterModel(categories));
        }
        for (int i = 0; i < models.size(); i++) {
            adapterModels.add(new DesignerAdapterModel(models.get(i)));
        }
        return adapterModels;
    }

    public List<DesignerCategory> getDesignerCategoryList() {
        return mDesignerCategoryList;
    }

    public DesignerModel getDesignerModel() {
        return mDesignerModel;
    }

    public int getType() {
        return type;
    }

    public void setDesignerCategoryList(List<DesignerCategory> designerCategoryList) {
        mDesignerCategoryList = designerCategoryList;
    }

    public void setDesignerModel(DesignerModel designerModel) {
        mDesignerModel = designerModel;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADAPTER_TYPE {
    }
}
