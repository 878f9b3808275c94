package com.renvito.design.base.mvp;

/**
 * 列表 View: 加载 (loading), 内容 (content), 错误 (error) 三种状态, 内容是一个 RecyclerView.
 * Presenter 改动列表数据后调用 {@link #notifyDataChanged}, 其余状态方法默认什么也不做.
 */
public interface MvpLceRecyclerView extends MvpView {

    /**
     * 列表数据的改动方式, 对应 RecyclerView.Adapter 的 notify 方法.
     */
    enum NotifyType {
        DataSetChanged, ItemChanged, ItemInsert, ItemRangeInsert, ItemRemoved
    }

    /**
     * 列表数据已改动.
     * @param type 改动方式
     * @param position 第一个改动项的位置
     * @param count 改动项的个数
     */
    void notifyDataChanged(NotifyType type, int position, int count);

    /**
     * @param pullToRefresh 是否下拉刷新引起的加载
     */
    default void showLoading(boolean pullToRefresh) {
    }

    /**
     * @param e 加载失败的原因
     * @param pullToRefresh 是否下拉刷新引起的加载
     */
    default void showError(Throwable e, boolean pullToRefresh) {
    }

    /**
     * @param isEmpty 列表是否为空
     */
    default void showEmpty(boolean isEmpty) {
    }

    /**
     * @param refreshing 是否显示刷新中
     */
    default void setRefreshing(boolean refreshing) {
    }
}
