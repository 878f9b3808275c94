package com.renvito.design.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.renvito.design.common.dialog.ImagePreviewDialog
import com.renvito.design.common.model.PictureModel
import com.renvito.design.features.daily.model.DailyModel
import com.renvito.design.features.daily.view.DailyActivity
import com.renvito.design.features.daily.view.DailyArticleWebViewActivity
import com.renvito.design.features.designer.model.DesignerModel
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity
import com.renvito.design.features.product.model.ProductModel
import com.renvito.design.features.product.view.ProductDetailActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

object JsBridgeUtil {

    private val TAG = "JsbridgeUtil" // 调试用TAG
    fun dispatchUrl(url: String, context: Context, webView: WebView) {
        var json: JSONObject? = null
        val path: String?
        var intent: Intent? = null
        val decodeUrl: String

        try {
            // Decoding happens before the scheme check, so an encoded prefix still matches.
            decodeUrl = URLDecoder.decode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return
        }


        // 判断 以jsbridge:// 开始的协议 进入分支
        if (decodeUrl.startsWith("jsbridge://")) {
            try {
                // 如果带参数 截取协议部分 和 参数部分
                if (decodeUrl.contains("?")) {
                    path = decodeUrl.substring(11, decodeUrl.indexOf("?"))
                    val param = decodeUrl.substring(decodeUrl.indexOf("?") + 1)
                    // Text that is not a JSON object throws JSONException, which is caught below,
                    // so nothing is opened.
                    json = JSONObject(param)
                } else {
                    // 不带参数 直接取协议部分
                    path = decodeUrl.substring(11, decodeUrl.length)
                }

                when (path) {
                    "open_article" -> {
                        StatisticsUtil.onEvent("click_web_view_goto_artucle")
                        // Without a query, json is null and the whole dispatch returns; a missing
                        // article_id reads as 0 through optInt.
                        val articleId = (json ?: return).optInt("article_id")
                        val model = DailyModel()
                        model.id = articleId
                        // Both branches pass the same model under extra_model;
                        // is_new_web_view_type, false by default, only chooses the target
                        // activity.
                        if (!json.optBoolean("is_new_web_view_type", false)) {
                            intent = Intent(context, DailyActivity::class.java)
                            intent.putExtra("extra_model", model)
                        } else {
                            intent = Intent(context, DailyArticleWebViewActivity::class.java)
                            intent.putExtra("extra_model", model)
                        }
                    }
                    "open_designer" -> {
                        StatisticsUtil.onEvent("click_web_view_goto_designer")
                        val designerId = (json ?: return).optString("designer_id")
                        val model = DesignerModel()
                        model.id = designerId
                        intent = Intent(context, DesignerDetailActivity::class.java)
                        intent.putExtra("extra_model", model)
                    }
                    "open_product" -> {
                        StatisticsUtil.onEvent("click_web_view_goto_product")
                        val productId = (json ?: return).optString("product_id")
                        val model = ProductModel()
                        model.id = productId
                        intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("extra_model", model)
                    }
                    "open_img" -> {
                        //获取到长按结果
                        val touchResult = webView.hitTestResult
                        //判断长按结果的类型是不是IMAGE_TYPE
                        if (touchResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                            // Reached only when the WebView's last hit test is an image, whose URL
                            // is in extra; this path ignores any JSON.
                            val extra = touchResult.extra
                            val uri = Uri.parse(extra)
                            val pictureModel = PictureModel()

                            pictureModel.bigScalePicture = uri
                            pictureModel.name = "" + System.currentTimeMillis()

                            val pictureModels = ArrayList<PictureModel>()
                            pictureModels.add(pictureModel)

                            // A one-item list with start index 0 shows just this image; no intent
                            // is set, so the null check below returns.
                            val previewDialog = ImagePreviewDialog(context, pictureModels, 0)
                            previewDialog.show()
                        }
                    }
                }
                //intent为空直接返回
                if (intent == null) {
                    // Unknown paths and open_img leave intent null and end here.
                    return
                } else {
                    //执行intent逻辑
                    context.startActivity(intent)
                }
            } catch (e: JSONException) {
                //异常捕捉
                e.printStackTrace()
            }

        } else {
            // URLs containing either host substring are not opened at all by this method.
            if (!decodeUrl.contains("designapp.example") && !decodeUrl.contains("study.com")) {
                intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // CATEGORY_BROWSABLE restricts resolution to activities that accept links from a
                // browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(decodeUrl)
                context.startActivity(intent)
            }
        }
    }

}
