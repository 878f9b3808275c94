/*
 * Sends analytics events, with or without string parameters, always against the context from
 * AppContext. It also builds the parameter maps for daily, designer and product items. A caller
 * builds a map with one of the build methods, may add keys, and passes it to onEventWithParams.
 */
package com.renvito.design.common.utils;

import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.product.model.ProductModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件, sent through Umeng's MobclickAgent.
 */
public final class StatisticsUtil {

    private StatisticsUtil() {
    }

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(AppContext.getContext(), eventId);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(AppContext.getContext(), eventId, params);
    }

    public static HashMap<String, String> buildDailyParams(DailyModel model) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null value into the text "null" instead of failing, so each built
        // map always holds both of its keys. The designer and product builders work the same way.
        params.put("daily_id", String.valueOf(model.getId()));
        params.put("daily_title", String.valueOf(model.getTitle()));
        return params;
    }

    public static HashMap<String, String> buildDesignerParams(DesignerModel model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("designer_id", String.valueOf(model.getId()));
        params.put("designer_name", String.valueOf(model.getName()));
        return params;
    }

    public static HashMap<String, String> buildProductParams(ProductModel model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", String.valueOf(model.getId()));
        params.put("product_name", String.valueOf(model.getName()));
        return params;
    }
}
