package com.renvito.design.base.mvp;

/**
 * View 标记接口.
 */
public interface MvpView {
}
