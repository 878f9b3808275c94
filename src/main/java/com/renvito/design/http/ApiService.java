/*
 * Declares the server endpoints for Retrofit, which generates the implementation. Each method
 * becomes one HTTP request whose relative path is resolved against the base URL the service is
 * built with. @Query arguments are appended to the URL, and @Field arguments are sent as a form
 * body, which Retrofit accepts only on methods also marked @FormUrlEncoded. Every method returns
 * Observable<JSONObject>; turning the body into a JSONObject is left to the converter set up where
 * the service is created. Non-string arguments are sent as text, null @Query or @Field values are
 * left out, and several methods send identical requests.
 */
package com.renvito.design.http;

import okhttp3.MultipartBody;
import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * @desc 服务器接口：读取用 GET + Query，修改用 POST 表单；默认服务返回 data 对象，Web 服务返回整个报文
 */
public interface ApiService {

    // ---- 商品与发现 ----

    @GET("api/product/discover")
    Observable<JSONObject> getDiscoverProducts(@Query("page") int page, @Query("count") int count);

    /**
     * getRecommendProducts(2, 20) requests api/product/recommend?page=2&count=20; the other paged
     * lists follow the same page and count pattern.
     */
    @GET("api/product/recommend")
    Observable<JSONObject> getRecommendProducts(@Query("page") int page, @Query("count") int count);

    /**
     * categoryId is a String, so a null leaves category_id out of the query instead of sending an
     * empty value.
     */
    @GET("api/product/category")
    Observable<JSONObject> getCategoryProducts(@Query("category_id") String categoryId, @Query("page") int page,
                                               @Query("count") int count);

    @GET("api/category/list")
    Observable<JSONObject> getCategories();

    /**
     * Sends exactly the request getCategories sends.
     */
    @GET("api/category/list")
    Observable<JSONObject> fetchCategories();

    @GET("api/ad/recommend")
    Observable<JSONObject> fetchRecommendedProductAd();

    @GET("api/product/detail")
    Observable<JSONObject> productDetail(@Query("product_id") String productId);

    @FormUrlEncoded
    @POST("api/product/like")
    Observable<JSONObject> likeProduct(@Field("product_id") String productId);

    @FormUrlEncoded
    @POST("api/product/unlike")
    Observable<JSONObject> unlikeProduct(@Field("product_id") String productId);

    /**
     * Despite the name, this requests the liked list at api/product/liked for the given uid.
     */
    @GET("api/product/liked")
    Observable<JSONObject> getUserProducts(@Query("uid") int uid, @Query("page") int page, @Query("count") int count);

    @FormUrlEncoded
    @POST("api/product/mark")
    Observable<JSONObject> markProduct(@Field("product_id") String productId);

    @FormUrlEncoded
    @POST("api/product/unmark")
    Observable<JSONObject> unmarkProduct(@Field("product_id") String productId);

    @GET("api/product/marked")
    Observable<JSONObject> getMarkedProducts(@Query("uid") int uid, @Query("page") int page, @Query("count") int count);

    /**
     * Identical to getMarkedProducts: the same path and the same three query parameters.
     */
    @GET("api/product/marked")
    Observable<JSONObject> markedProducts(@Query("uid") int uid, @Query("page") int page, @Query("count") int count);

    /**
     * Looks up one configuration entry by key; a null key sends no key parameter at all.
     */
    @GET("api/config")
    Observable<JSONObject> getConfig(@Query("key") String key);

    /**
     * Sends two form fields, product_id and wechat; a null wechat is dropped from the body.
     */
    @FormUrlEncoded
    @POST("api/product/inquiry")
    Observable<JSONObject> submitInquiry(@Field("product_id") String productId, @Field("wechat") String wechat);

    // ---- 特卖与团购 ----

    @GET("api/sale/tabs")
    Observable<JSONObject> fetchSalesActivityTabs();

    @GET("api/sale/list")
    Observable<JSONObject> getSaleActivities(@Query("page") int page, @Query("count") int count);

    @GET("api/sale/latest")
    Observable<JSONObject> getLatestSale();

    /**
     * activity_id is an int, so it is always present, for example activity_id=0 when 0 is passed.
     */
    @GET("api/sale/past")
    Observable<JSONObject> getPastSale(@Query("activity_id") int activityId);

    @GET("api/sale/detail")
    Observable<JSONObject> getSaleDetail(@Query("activity_id") int activityId);

    /**
     * Paged like the sale list but served from api/booking/list.
     */
    @GET("api/booking/list")
    Observable<JSONObject> getGroupBuyingList(@Query("page") int page, @Query("count") int count);

    // ---- 设计师 ----

    @GET("api/designer/categories")
    Observable<JSONObject> getDesignerCategories();

    @GET("api/designer/recommend")
    Observable<JSONObject> getRecommendedDesigners(@Query("page") int page, @Query("count") int count);

    @GET("api/designer/popular")
    Observable<JSONObject> getMostFavoredDesigners(@Query("page") int page, @Query("count") int count);

    @GET("api/designer/category")
    Observable<JSONObject> getCategoryDesigners(@Query("category_id") String categoryId, @Query("page") int page,
                                                @Query("count") int count);

    @GET("api/designer/followed")
    Observable<JSONObject> getFollowedDesigners(@Query("uid") int uid, @Query("page") int page,
                                                @Query("count") int count);

    @GET("api/designer/detail")
    Observable<JSONObject> getDesignerDetail(@Query("designer_id") String designerId);

    @GET("api/designer/shop")
    Observable<JSONObject> getDesignerShop(@Query("designer_id") String designerId);

    /**
     * since is a long sent as a plain number, for example since=0.
     */
    @GET("api/designer/products")
    Observable<JSONObject> getDesignerProducts(@Query("designer_id") String designerId, @Query("page") int page,
                                               @Query("count") int count, @Query("since") long since);

    /**
     * Besides paging, sends uid as a query parameter.
     */
    @GET("api/designer/articles")
    Observable<JSONObject> getDesignerArticles(@Query("designer_id") String designerId, @Query("page") int page,
                                               @Query("count") int count, @Query("uid") int uid);

    /**
     * uid travels in the form body together with designer_id, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/designer/follow")
    Observable<JSONObject> followDesigner(@Field("designer_id") String designerId, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("api/designer/unfollow")
    Observable<JSONObject> unfollowDesigner(@Field("designer_id") String designerId, @Field("uid") int uid);

    // ---- 日报 ----

    @GET("api/daily/list")
    Observable<JSONObject> getArticles(@Query("page") int page, @Query("new_user") boolean newUser,
                                       @Query("count") int count, @Query("uid") int uid);

    @GET("api/daily/detail")
    Observable<JSONObject> getArticle(@Query("daily_id") int dailyId);

    /**
     * Same request as getArticle.
     */
    @GET("api/daily/detail")
    Observable<JSONObject> getDailyDetail(@Query("daily_id") int dailyId);

    @FormUrlEncoded
    @POST("api/daily/like")
    Observable<JSONObject> markArticle(@Field("daily_id") int dailyId);

    @FormUrlEncoded
    @POST("api/daily/unlike")
    Observable<JSONObject> unmarkArticle(@Field("daily_id") int dailyId);

    /**
     * Same path as markArticle: api/daily/like.
     */
    @FormUrlEncoded
    @POST("api/daily/like")
    Observable<JSONObject> likeDaily(@Field("daily_id") int dailyId);

    /**
     * Same path as unmarkArticle: api/daily/unlike.
     */
    @FormUrlEncoded
    @POST("api/daily/unlike")
    Observable<JSONObject> unlikeDaily(@Field("daily_id") int dailyId);

    /**
     * Posts to api/daily/favor, a different path from markArticle, which goes to api/daily/like.
     */
    @FormUrlEncoded
    @POST("api/daily/favor")
    Observable<JSONObject> markDaily(@Field("daily_id") int dailyId);

    @FormUrlEncoded
    @POST("api/daily/unfavor")
    Observable<JSONObject> unmarkDaily(@Field("daily_id") int dailyId);

    /**
     * Reads api/daily/favored, while getUserDailies reads api/daily/liked.
     */
    @GET("api/daily/favored")
    Observable<JSONObject> getMarkedDailies(@Query("uid") int uid, @Query("page") int page, @Query("count") int count);

    @GET("api/daily/liked")
    Observable<JSONObject> getUserDailies(@Query("uid") int uid, @Query("page") int page, @Query("count") int count);

    // ---- 评论 ----

    @GET("api/comment/product")
    Observable<JSONObject> fetchComments(@Query("product_id") String productId, @Query("page") int page,
                                         @Query("count") int count);

    /**
     * Overloads the fetchComments above, and Java picks between them by argument type.
     * fetchComments("12", 1, 20) requests api/comment/product?product_id=12&page=1&count=20, while
     * fetchComments(12, 1, 20) requests api/comment/daily?daily_id=12&page=1&count=20.
     */
    @GET("api/comment/daily")
    Observable<JSONObject> fetchComments(@Query("daily_id") int dailyId, @Query("page") int page,
                                         @Query("count") int count);

    @GET("api/comment/product")
    Observable<JSONObject> fetchProductComments(@Query("product_id") String productId, @Query("page") int page,
                                                @Query("count") int count);

    /**
     * Same request as fetchProductComments and the String overload of fetchComments.
     */
    @GET("api/comment/product")
    Observable<JSONObject> getProductComments(@Query("product_id") String productId, @Query("page") int page,
                                              @Query("count") int count);

    /**
     * Reviews are served from api/comment/reviews, separate from the product comment list.
     */
    @GET("api/comment/reviews")
    Observable<JSONObject> getProductReviews(@Query("product_id") String productId, @Query("page") int page,
                                             @Query("count") int count);

    /**
     * Same request as the int overload of fetchComments.
     */
    @GET("api/comment/daily")
    Observable<JSONObject> getDailyComments(@Query("daily_id") int dailyId, @Query("page") int page,
                                            @Query("count") int count);

    @GET("api/comment/replies")
    Observable<JSONObject> getCommentReplies(@Query("comment_id") int commentId, @Query("page") int page,
                                             @Query("count") int count);

    /**
     * parent_id is an int and so is always sent, for example parent_id=0.
     */
    @FormUrlEncoded
    @POST("api/comment/product/post")
    Observable<JSONObject> postProductComment(@Field("product_id") String productId, @Field("content") String content,
                                              @Field("parent_id") int parentId);

    @FormUrlEncoded
    @POST("api/comment/daily/post")
    Observable<JSONObject> postDailyComment(@Field("daily_id") int dailyId, @Field("content") String content,
                                            @Field("parent_id") int parentId);

    /**
     * The argument order is content first and comment id second, unlike the post methods above.
     */
    @FormUrlEncoded
    @POST("api/comment/reply")
    Observable<JSONObject> replyComment(@Field("content") String content, @Field("comment_id") int commentId);

    @FormUrlEncoded
    @POST("api/comment/delete")
    Observable<JSONObject> deleteComment(@Field("comment_id") int commentId);

    @FormUrlEncoded
    @POST("api/comment/report")
    Observable<JSONObject> reportComment(@Field("comment_id") int commentId);

    /**
     * images is a single text field, so any list of images has to be encoded by the caller into
     * that one string.
     */
    @FormUrlEncoded
    @POST("api/comment/review")
    Observable<JSONObject> postOrderSkuComment(@Field("order_sku_id") int orderSkuId, @Field("order_no") String orderNo,
                                               @Field("content") String content, @Field("images") String images);

    @GET("api/upload/token")
    Observable<JSONObject> getUploadToken();

    // ---- 购物车 ----

    @FormUrlEncoded
    @POST("api/cart/add")
    Observable<JSONObject> addToShopCart(@Field("uid") int uid, @Field("sku_id") int skuId, @Field("count") int count);

    @GET("api/cart")
    Observable<JSONObject> getShoppingCart(@Query("uid") int uid);

    /**
     * The whole cart goes in one text field, skus, next to the uid; the caller encodes the lines
     * into that string.
     */
    @FormUrlEncoded
    @POST("api/cart/update")
    Observable<JSONObject> updateShoppingCart(@Field("uid") int uid, @Field("skus") String skus);

    /**
     * ids is one text field, so several ids have to be joined by the caller.
     */
    @FormUrlEncoded
    @POST("api/cart/delete")
    Observable<JSONObject> deleteShoppingCartSkus(@Field("ids") String ids);

    // ---- 订单 ----

    @FormUrlEncoded
    @POST("api/order/confirm_info")
    Observable<JSONObject> getOrderConfirmInfo(@Field("shop_data") String shopData);

    /**
     * all_coast is a double and is sent as its Java text form, so 99.5 goes as all_coast=99.5 and
     * 100 as all_coast=100.0.
     */
    @FormUrlEncoded
    @POST("api/order/add")
    Observable<JSONObject> addOrder(@Field("address_id") String addressId, @Field("pay_method") String payMethod,
                                    @Field("all_coast") double allCoast, @Field("shop_data") String shopData);

    @GET("api/order/list")
    Observable<JSONObject> getOrders(@Query("page") int page, @Query("count") int count);

    @GET("api/order/detail")
    Observable<JSONObject> getOrderDetail(@Query("order_no") String orderNo);

    /**
     * Cancel, confirm and delete each post only order_no.
     */
    @FormUrlEncoded
    @POST("api/order/cancel")
    Observable<JSONObject> cancelOrder(@Field("order_no") String orderNo);

    @FormUrlEncoded
    @POST("api/order/confirm")
    Observable<JSONObject> confirmOrder(@Field("order_no") String orderNo);

    @FormUrlEncoded
    @POST("api/order/delete")
    Observable<JSONObject> deleteOrder(@Field("order_no") String orderNo);

    /**
     * Logistics is a GET keyed by order_no in the query.
     */
    @GET("api/order/logistics")
    Observable<JSONObject> getOrderLogistics(@Query("order_no") String orderNo);

    // ---- 收货地址 ----

    @GET("api/address/list")
    Observable<JSONObject> getReceiptAddresses();

    /**
     * Sends seven form fields; any that are null are left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/address/add")
    Observable<JSONObject> addAddress(@Field("username") String username, @Field("id_card") String idCard,
                                      @Field("phone") String phone, @Field("province") String province,
                                      @Field("city") String city, @Field("region") String region,
                                      @Field("detail") String detail);

    /**
     * Same fields as addAddress, with address_id in front to pick the address.
     */
    @FormUrlEncoded
    @POST("api/address/update")
    Observable<JSONObject> updateAddress(@Field("address_id") String addressId, @Field("username") String username,
                                         @Field("id_card") String idCard, @Field("phone") String phone,
                                         @Field("province") String province, @Field("city") String city,
                                         @Field("region") String region, @Field("detail") String detail);

    @FormUrlEncoded
    @POST("api/address/delete")
    Observable<JSONObject> deleteReceiptAddress(@Field("address_id") String addressId);

    @FormUrlEncoded
    @POST("api/address/set_default")
    Observable<JSONObject> setDefaultReceiptAddress(@Field("address_id") String addressId);

    // ---- 用户与我的 ----

    @GET("api/user/login_info")
    Observable<JSONObject> getLoginInfo();

    /**
     * Takes a uid, while getLoginInfo takes none.
     */
    @GET("api/user/info")
    Observable<JSONObject> getUserInfo(@Query("uid") int uid);

    @GET("api/mine/tabs")
    Observable<JSONObject> getMineTabs();

    /** 登录与账号（shell）：登录返回与 getLoginInfo 相同的用户对象，外加 token */
    @FormUrlEncoded
    @POST("api/user/login/weixin")
    Observable<JSONObject> loginWithWeixin(@Field("code") String code);

    /**
     * Posts the number as phone together with the code; BindMobilePresenter calls it when the
     * number already belongs to another account.
     */
    @FormUrlEncoded
    @POST("api/user/login/mobile")
    Observable<JSONObject> loginWithMobile(@Field("phone") String phone, @Field("code") String code);

    /**
     * BindMobilePresenter reads is_bound from this reply.
     */
    @GET("api/user/mobile/status")
    Observable<JSONObject> getMobileBindStatus(@Query("phone") String phone);

    /**
     * Shared by BindMobilePresenter and VerifyCodePresenter; both ignore the successful reply.
     */
    @FormUrlEncoded
    @POST("api/user/verify_code/send")
    Observable<JSONObject> sendVerifyCode(@Field("phone") String phone);

    /**
     * VerifyCodePresenter treats any successful reply as a passed check.
     */
    @FormUrlEncoded
    @POST("api/user/verify_code/check")
    Observable<JSONObject> checkVerifyCode(@Field("phone") String phone, @Field("code") String code);

    /**
     * Posts the same phone and code fields as loginWithMobile, but to the bind path.
     */
    @FormUrlEncoded
    @POST("api/user/mobile/bind")
    Observable<JSONObject> bindMobile(@Field("phone") String phone, @Field("code") String code);

    /**
     * The username goes in the form field name; null values, such as an unset email, are left out
     * of the body.
     */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<JSONObject> saveUserInfo(@Field("name") String name, @Field("gender") String gender,
                                        @Field("email") String email, @Field("simple_age") String simpleAge,
                                        @Field("constellation") String constellation, @Field("avatar_url") String avatarUrl);

    @Multipart
    @POST("api/user/avatar")
    Observable<JSONObject> uploadAvatar(@Part MultipartBody.Part avatar);

    @GET("api/message/list")
    Observable<JSONObject> getMessages(@Query("page") int page, @Query("count") int count);

    /**
     * UnreadCountLoader reads count from this reply.
     */
    @GET("api/message/unread_count")
    Observable<JSONObject> getUnreadMessageCount();

    // ---- 营地 ----

    @GET("api/camp/bag")
    Observable<JSONObject> getCampBag(@Query("uid") int uid);

    /**
     * Posts uid and source as form fields.
     */
    @FormUrlEncoded
    @POST("api/camp/wx_pay")
    Observable<JSONObject> createWxPayOrder(@Field("uid") int uid, @Field("source") String source);

    // ---- 广告、补丁 ----

    /** Web 服务：返回整个报文，读取根上的 apps */
    @GET("api/ads")
    Observable<JSONObject> getAds(@Query("position") String position, @Query("app") String app);

    /**
     * version_code is an int, so it is always sent.
     */
    @GET("api/patch")
    Observable<JSONObject> checkPatch(@Query("version_code") int versionCode);
}
