package com.renvito.design.base.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garvinex.suite.utils.log.Logger
import org.json.JSONObject
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Presenter 基类.
 */
abstract class BasePresenter<V : MvpView>(private val context: Context) : MvpPresenter<V> {

    private var view: V? = null

    private val subscriptions = CompositeSubscription()

    /**
     * 获取服务器时间
     * @return 服务器时间
     */
    var serverTime: Long = 0
        private set

    /**
     * 获取 View.
     * @return View
     */
    protected fun getView(): V? {
        return view
    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun saveState(outState: Bundle) {

    }

    override fun onActivityResult(requestCode: Int?, resultCode: Int?, data: Intent?) {

    }

    override fun attachView(view: V) {
        this.view = view
    }

    /**
     * 更新服务器时间.
     * @param jsonObject json object
     */
    protected fun updateServerTime(jsonObject: JSONObject) {
        this.serverTime = jsonObject.optLong("current_time")
    }

    /**
     * 添加订阅.
     * @param subscription 订阅
     */
    protected fun addSubscription(subscription: Subscription) {
        this.subscriptions.add(subscription)
    }

    override fun setRetainView(retainView: Boolean) {
        if (!retainView) {
            view = null
        }
    }

    override fun clearSubscriptions() {
        this.subscriptions.clear()
    }

    /**
     * 请求失败时调用, 记录哪个 presenter 的请求失败了.
     */
    protected open fun onRequestError() {
        Logger.info(javaClass.simpleName, "request error")
    }

    /**
     * Determine if a view has been bounded.
     *
     * @return true when a view has been bounded, false otherwise
     */
    protected val isViewAttached: Boolean
        get() = view != null

    /**
     * 获取 Context
     * @return Context
     */
    protected fun getContext(): Context {
        return context
    }
}
