/*
 * Base Fragment that lazily builds one main-looper Handler on first request and reuses it after
 * that, and declares a nested back-press listener contract; its lifecycle overrides only delegate
 * to the superclass.
 */
package com.renvito.design.base.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * Fragment 基类.
 */
open class BaseFragment : Fragment() {

    /**
     * Volatile so that a Handler assigned under the lock is seen by threads that take the unlocked
     * fast path.
     */
    @Volatile
    private var mainHandler: Handler? = null
    /**
     * 主线程 handler.
     * @return 主线程 handler
     */
    protected fun getMainHandler(): Handler {
        if (this.mainHandler == null) {
            synchronized(this) {
                if (this.mainHandler == null) {
                    this.mainHandler = Handler(Looper.getMainLooper())
                }
            }
        }

        return this.mainHandler!!
    }

    interface BackPressListener {
        /**
         * 处理返回键.
         */
        fun handleBackPress(): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
