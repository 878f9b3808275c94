package com.renvito.design.custom.views.flowlayout;

import java.util.List;

public interface OnTagSelectListener {

    /**
     * @param selectedList positions of the tags now checked, in ascending order
     */
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
