/*
 * Marker MVP view interface for the splash screen, with no methods of its own.
 */
package com.renvito.design.features.main.view;

import com.renvito.design.base.mvp.MvpView;

public interface SplashView extends MvpView {
}
