/*
 * Shows the designers of one category taken from the bundle and lets the user switch between its
 * sub-categories. onCreate picks the first selection, selectCategory moves the selected flag, and
 * fetchPage always queries the id of the current selection.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.view.contract.ShopListView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class DesignerCategoryPresenter2 extends DesignerListPresenter<ShopListView> {

    DesignerCategory category;

    DesignerCategory selectedCategory;


    public DesignerCategoryPresenter2(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {
        super.onCreate(model, savedState);
        // The bundle and its "extra_model" category must both be non-null, since both are
        // dereferenced without checks.
        category = model.getParcelable("extra_model");

        if (category.getSubCategory() == null || category.getSubCategory().isEmpty()) {
            //没有子分类
            selectedCategory = category;
        } else {
            //有子分类
            //添加所有按钮
            if (!category.getSubCategory().get(0).getName().equals(getContext().getString(R.string.all_category))) {
                DesignerCategory allCategory = new DesignerCategory();
                allCategory.setId(category.getId());
                allCategory.setName(getContext().getString(R.string.all_category));
                category.getSubCategory().add(0, allCategory);
            }
            // On a fresh presenter this is always null, so the first entry starts selected, and by
            // this point its name is always the "all" label.
            if (selectedCategory == null) {
                selectedCategory = category.getSubCategory().get(0);
                selectedCategory.setSelected(true);
            }
        }

    }

    public void selectCategory(DesignerCategory selectedCategory) {
        // Needs a selection made earlier in onCreate. The old flag is cleared first so that only
        // the new choice keeps it.
        this.selectedCategory.setSelected(false);
        this.selectedCategory = selectedCategory;
        this.selectedCategory.setSelected(true);
    }

    @Override
    public Observable<JSONObject> fetchPage(int page) {
        return ApiServiceFactory.getDefaultService().getCategoryDesigners(selectedCategory.getId(), page, 20);
    }

    public DesignerCategory getSelectedCategory() {
        return selectedCategory;
    }

    public List<DesignerCategory> getSubCategories() {
        return category.getSubCategory();
    }

}
