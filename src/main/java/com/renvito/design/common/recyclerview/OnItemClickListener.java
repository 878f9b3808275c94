/*
 * Callback for a tapped list item, giving its view, its bound data and its adapter position.
 */
package com.renvito.design.common.recyclerview;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, T data, int position);
}
