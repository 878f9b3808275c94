/*
 * Rewrites an HTML fragment with Jsoup so that every img fits the page width.
 */
package com.renvito.design.common.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * HTML 片段处理。
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * 让片段里的图片按页面宽度缩放：去掉固定宽高，限制最大宽度为 100%。
     */
    public static String adaptImages(String html) {
        Document document = Jsoup.parseBodyFragment(html);
        for (Element img : document.select("img")) {
            img.removeAttr("width");
            img.removeAttr("height");
            // attr replaces any existing inline style on the image instead of appending to it.
            img.attr("style", "max-width:100%;height:auto;");
        }
        // body().html() returns only the inner markup, so no html or head wrapper is added.
        return document.body().html();
    }
}
