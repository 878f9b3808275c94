/*
 * Keeps the app's saved settings and cached data as key/value pairs in one preference file,
 * reached through a single LocalHelper. init must run once with a Context before any other member,
 * because every getter and setter uses localHelper with !! and throws NullPointerException while
 * it is null. Each property or get/set pair maps to one key constant and gives its own default,
 * which is what callers see until a value is written. The login user is stored as a JSON string,
 * parsed again on each read of loginUser, and isLoggedIn is built on that parse.
 */
package com.renvito.design.common.utils

import android.content.Context
import com.renvito.design.features.user.model.UserModel
import com.garvinex.suite.utils.storage.LocalHelper
import org.json.JSONException
import org.json.JSONObject

object AppPrefs {


    /**
     * Every key below lives in this one file, so renaming the file or any key constant makes
     * earlier saved values unreachable, and reads fall back to their defaults.
     */
    private val PREF_FILE_NAME = "settings.pref"

    private val LOGIN_USER_INFO = "login_user_info"

    private val LOGIN_USER_TOKEN = "login_user_token"

    private val FORCE_UPDATE = "force_update"//是否还更新app

    private val IS_FIRST_CLICK_LIKE = "is_first_click_like"

    private val FIRST_CLICK_LIKE_RECOMMEND_ID = "first_click_like_recommend_id"

    private val FIRST_CLICK_LIKE_RECOMMEND_TYPE = "first_click_like_recommend_type"

    private val IS_FIRST_OPEN_APP = "is_first_open_app"

    private val LAST_OPEN_DATE = "last_open_date"

    private val OPEN_TIMES_BY_DAY = "open_times_by_day"

    private val IS_CLICK_FEEDBACK_CARD_ITEM = "is_click_feedback_card_item"

    private val IS_CLICK_FEEDBACK_CARD_CLOSE = "is_click_feedback_card_close"//是否点击关闭

    private val CLICK_FEEDBACK_CARD_CLOSE_TIMES = "click_feedback_card_close_times"//反馈卡片被点击多少次关闭

    private val CLOSE_FEEDBACK_CARD_OPEN_TIMES_BY_DAY = "close_feedback_card_open_times_by_day"//关闭反馈卡片后，一天内打开App的次数

    private val CACHED_CATEGORIES_JSON = "cached_categories_json"

    private val LAST_PATCH_JSON = "last_patch_json"//上次的补丁，json格式数据

    private val MESSAGE_COUNT = "message_count"

    private val CACHED_DESIGNER_CATEGORIES_JSON = "cached_designer_categories_json"

    private val LAST_UPDATE_DAILY_ARTICLE_TIME = "last_update_daily_article_time"

    private val APPLY_PATCH_FAILED_PATCH_MD5 = "apply_patch_failed_patch_md5"

    private val LAST_RECOMMED_PRODUCT_AD_JSON = "last_recommed_product_ad_json"

    private val HAS_SEEN_GUIDE_VIDEO = "has_seen_guide_video"

    private val API_BASE_URL = "api_base_url"

    private val I_WANT_BUY_WX_DESC = "i_want_buy_wx_desc"

    private val CACHED_SALES_ACTIVITY_TABS_JSON = "cached_sales_activity_tabs_json"

    private val AD_SPLASH_APP_ID = "ad_splash_app_id"

    private val AD_SPLASH_LINK_URL = "ad_splash_link_url"

    private val HAS_REQUEST_PERMISSION = "has_request_permission"

    private val HAS_SHOW_AGREEMENT = "has_show_agreement"

    private val IS_PUSH_ON = "is_push_on"

    /**
     * Held for the life of the process because this is a singleton object, so callers should pass
     * the application context, as the parameter name of init says.
     */
    private var appContext: Context? = null

    /**
     * Stays null until init runs, and every accessor below dereferences it with !!.
     */
    private var localHelper: LocalHelper? = null

    fun init(applicationContext: Context) {
        appContext = applicationContext
        // Calling init again replaces both fields with whatever getInstance returns for this
        // context and file name.
        localHelper = LocalHelper.getInstance(appContext!!, PREF_FILE_NAME)
    }

    /**
     * Re-reads and re-parses the stored JSON on every call, so it follows the latest write to
     * loginUserInfo. An empty or unparseable value yields UserModel(), and the answer then depends
     * on that model's default uid.
     */
    fun isLoggedIn(): Boolean {
        return loginUser.uid > 0
    }

    /**
     * Raw JSON text of the logged-in user, read back as "" when nothing was saved. loginUser
     * parses it, and clearLoginUserInfo resets it to "".
     */
    var loginUserInfo: String
        get() = localHelper!!.getPref(LOGIN_USER_INFO, "")
        set(jsonData) = localHelper!!.setPref(LOGIN_USER_INFO, jsonData)

    /**
     * The token is stored under its own key, so clearLoginUserInfo leaves it in place.
     */
    var loginUserToken: String
        get() = localHelper!!.getPref(LOGIN_USER_TOKEN, "")
        set(token) = localHelper!!.setPref(LOGIN_USER_TOKEN, token)

    /**
     * 得到登录用户信息
     */
    val loginUser: UserModel
        get() {
            // Reads the stored string once, so the empty check and the parse below see the same
            // value.
            val loginUserInfo = loginUserInfo
            val userModel: UserModel
            // An empty string means no user was stored or the user was cleared, so a fresh
            // UserModel is built without trying to parse.
            if ("" == loginUserInfo) {
                userModel = UserModel()
            } else {
                // Bad JSON, thrown from JSONObject or UserModel.parse, is caught here and gives a
                // fresh UserModel, so this getter never passes a JSONException on to callers.
                try {
                    userModel = UserModel.parse(JSONObject(loginUserInfo))
                } catch (e: JSONException) {
                    return UserModel()
                }

            }
            return userModel
        }

    /**
     * Writes "" instead of removing the key, and the loginUser getter treats that the same as
     * never having stored a user.
     */
    fun clearLoginUserInfo() {
        localHelper!!.setPref(LOGIN_USER_INFO, "")
    }


    fun setForceUpdate(force: Boolean) {
        localHelper!!.setPref(FORCE_UPDATE, force)
    }

    var messageCount: Int
        get() = localHelper!!.getPref(MESSAGE_COUNT, 0)
        set(count) = localHelper!!.setPref(MESSAGE_COUNT, count)

    /**
     * Defaults to true, so on a fresh install the first read reports a first like until false is
     * written.
     */
    var isFirstClickLike: Boolean
        get() = localHelper!!.getPref(IS_FIRST_CLICK_LIKE, true)
        set(isFirstClickLike) = localHelper!!.setPref(IS_FIRST_CLICK_LIKE, isFirstClickLike)

    fun getFirstClickLikeRecommendId(): String {
        return localHelper!!.getPref(FIRST_CLICK_LIKE_RECOMMEND_ID, "")
    }

    fun setFirstClickLikeRecommendId(id: String) {
        localHelper!!.setPref(FIRST_CLICK_LIKE_RECOMMEND_ID, id)
    }

    /**
     * Returns -1 until a type has been saved.
     */
    var firstClickLikeRecommendType: Int
        get() = localHelper!!.getPref(FIRST_CLICK_LIKE_RECOMMEND_TYPE, -1)
        set(type) = localHelper!!.setPref(FIRST_CLICK_LIKE_RECOMMEND_TYPE, type)

    //是否第一次打开App
    var isFirstOpenApp: Boolean
        get() = localHelper!!.getPref(IS_FIRST_OPEN_APP, true)
        set(isFirstOpen) = localHelper!!.setPref(IS_FIRST_OPEN_APP, isFirstOpen)

    //上次打开app的时间
    var lastOpenDate: String
        get() = localHelper!!.getPref(LAST_OPEN_DATE, "")
        set(lastOpenDate) = localHelper!!.setPref(LAST_OPEN_DATE, lastOpenDate)

    //今日打开几次App
    var openTimesByDay: Int
        get() = localHelper!!.getPref(OPEN_TIMES_BY_DAY, 0)
        set(times) = localHelper!!.setPref(OPEN_TIMES_BY_DAY, times)

    //是否点击了反馈卡片列表
    fun setFeedbackCardItemClicked(isClicked: Boolean) {
        localHelper!!.setPref(IS_CLICK_FEEDBACK_CARD_ITEM, isClicked)
    }

    //是否点击全部关闭反馈列表选项
    fun setFeedbackCardClosed(isClosed: Boolean) {
        localHelper!!.setPref(IS_CLICK_FEEDBACK_CARD_CLOSE, isClosed)
    }

    //点击关闭后，反馈列表的触发一天内打开App的次数
    fun setCloseFeedbackCardOpenTimesByDay(feedbackCardTimesByDay: Int) {
        // Only stores the count given. Nothing here resets it when the day changes, so the caller
        // has to track the day itself, for example against lastOpenDate.
        localHelper!!.setPref(CLOSE_FEEDBACK_CARD_OPEN_TIMES_BY_DAY, feedbackCardTimesByDay)
    }

    //累计点击关闭的次数
    var feedbackCardCloseTimes: Int
        get() = localHelper!!.getPref(CLICK_FEEDBACK_CARD_CLOSE_TIMES, 0)
        set(times) = localHelper!!.setPref(CLICK_FEEDBACK_CARD_CLOSE_TIMES, times)

    /**
     * Like the other cached JSON strings below, this returns "" when nothing is cached, so callers
     * should check for empty before parsing.
     */
    fun setCachedCategoriesJson(json: String) {
        localHelper!!.setPref(CACHED_CATEGORIES_JSON, json)
    }

    fun getCachedCategoriesJson(): String {
        return localHelper!!.getPref(CACHED_CATEGORIES_JSON, "")
    }

    /**
     * Returns "" when no patch has been recorded yet.
     */
    fun getLastPatchJson(): String {
        return localHelper!!.getPref(LAST_PATCH_JSON, "")
    }

    fun setLastPatchJson(json: String) {
        localHelper!!.setPref(LAST_PATCH_JSON, json)
    }

    fun setCachedDesignerCategoriesJson(json: String) {
        localHelper!!.setPref(CACHED_DESIGNER_CATEGORIES_JSON, json)
    }

    fun getCachedDesignerCategoriesJson(): String {
        return localHelper!!.getPref(CACHED_DESIGNER_CATEGORIES_JSON, "")
    }

    //上次更新设计师日报时间
    var lastUpdateDailyArticleTime: Long
        get() = localHelper!!.getPref(LAST_UPDATE_DAILY_ARTICLE_TIME, 0L)
        set(updateTime) = localHelper!!.setPref(LAST_UPDATE_DAILY_ARTICLE_TIME, updateTime)

    //上次应用失败的补丁的md5
    var applyPatchFailedPatchMd5: String
        get() = localHelper!!.getPref(APPLY_PATCH_FAILED_PATCH_MD5, "")
        set(md5) = localHelper!!.setPref(APPLY_PATCH_FAILED_PATCH_MD5, md5)

    //最后推荐商品的广告json
    fun setLastRecommendedProductAdJson(json: String) {
        // Stores the string as given. The matching getter returns "" until the first write.
        localHelper!!.setPref(LAST_RECOMMED_PRODUCT_AD_JSON, json)
    }

    fun getLastRecommendedProductAdJson(): String {
        return localHelper!!.getPref(LAST_RECOMMED_PRODUCT_AD_JSON, "")
    }

    //是否有人看过引导视频
    @get:JvmName("hasSeenGuideVideo")
    var hasSeenGuideVideo: Boolean
        get() = localHelper!!.getPref(HAS_SEEN_GUIDE_VIDEO, false)
        set(hasSeen) = localHelper!!.setPref(HAS_SEEN_GUIDE_VIDEO, hasSeen)

    //api接口
    fun setApiBaseUrl(api: String) {
        // The URL is saved without any check. getApiBaseUrl returns "" until it is set, so callers
        // need their own fallback for that case.
        localHelper!!.setPref(API_BASE_URL, api)
    }

    fun getApiBaseUrl(): String {
        return localHelper!!.getPref(API_BASE_URL, "")
    }

    //我想要购买页面的微信内容
    var iWantBuyWxDesc: String
        get() = localHelper!!.getPref(I_WANT_BUY_WX_DESC, "")
        set(desc) = localHelper!!.setPref(I_WANT_BUY_WX_DESC, desc)

    //缓存的活动tab列表json
    var cachedSalesActivityTabsJson: String
        get() = localHelper!!.getPref(CACHED_SALES_ACTIVITY_TABS_JSON, "")
        set(json) = localHelper!!.setPref(CACHED_SALES_ACTIVITY_TABS_JSON, json)

    //广告splash的广告id
    var adSplashAppId: Int
        get() = localHelper!!.getPref(AD_SPLASH_APP_ID, -1)
        set(id) = localHelper!!.setPref(AD_SPLASH_APP_ID, id)

    //广告Splash广告的点击打开链接
    var adSplashLinkUrl: String
        get() = localHelper!!.getPref(AD_SPLASH_LINK_URL, "")
        set(linkUrl) = localHelper!!.setPref(AD_SPLASH_LINK_URL, linkUrl)

    //是否已经向用户请求过权限
    @get:JvmName("hasRequestPermission")
    var hasRequestPermission: Boolean
        get() = localHelper!!.getPref(HAS_REQUEST_PERMISSION, false)
        set(hasRequest) = localHelper!!.setPref(HAS_REQUEST_PERMISSION, hasRequest)

    //用户是否看了用户协议
    @get:JvmName("hasShowAgreement")
    var hasShowAgreement: Boolean
        get() = localHelper!!.getPref(HAS_SHOW_AGREEMENT, false)
        set(hasShowAgreement) = localHelper!!.setPref(HAS_SHOW_AGREEMENT, hasShowAgreement)

    //设置里的消息推送开关，默认开
    var isPushOn: Boolean
        get() = localHelper!!.getPref(IS_PUSH_ON, true)
        set(isOn) = localHelper!!.setPref(IS_PUSH_ON, isOn)

}
