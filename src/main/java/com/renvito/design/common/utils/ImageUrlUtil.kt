/*
 * Builds image URIs by appending a thumbnail query to the original URL. buildImageUri reads a WxH
 * size embedded after the last underscore of the URL and keeps it only when the requested width is
 * larger. If no positive size is left, it uses a square of the screen width, then picks a query
 * variant by quality and useMogr2. buildMogrUri skips the size parsing and uses the caller's
 * dimensions, and the thumbnail and default builders simply delegate.
 */
package com.renvito.design.common.utils

import android.net.Uri

object ImageUrlUtil {
    /**
     * 构造缩略图URI
     * @param imageUrl 原始图片URL
     * @param width 需要显示的图片宽度
     * @param height 需要显示的图片高度
     * @return 裁剪后图片URI
     */
    fun buildThumbnailUri(imageUrl: String, width: Int, height: Int): Uri {
        return buildImageUri(imageUrl, width, height)
    }

    /**
     * quality defaults to -1, so the v1 query without a quality step is used unless a positive
     * value is passed.
     */
    fun buildMogrUri(imageUrl: String, width: Int, height: Int, quality: Int = -1): Uri {
        return if (quality > 0) {
            Uri.parse(imageUrl + String.format(
                    "?imageMogr2/v2/auto-orient/thumbnail/%dx%d/quality/%d/format/webp",
                    width, height, quality))
        } else {
            Uri.parse(imageUrl + String.format(
                    "?imageMogr/v2/auto-orient/thumbnail/%dx%d/format/webp",
                    width, height))
        }
    }

    /**
     * 构造图片URI
     * @param imageUrl 原始图片URL
     * @param width 需要显示的图片宽度
     * @param height 需要显示的图片高度
     * @return 裁剪后图片URI
     */
    fun buildImageUri(imageUrl: String, width: Int, height: Int, quality: Int = -1, useMogr2: Boolean = true): Uri {
        val rIndex = imageUrl.lastIndexOf("_")
        var displayWidth = width
        var displayHeight = height

        // Only an underscore after index 0 counts; a URL without one keeps the requested size.
        if (rIndex > 0) {
            val dotIndex = imageUrl.lastIndexOf(".")

            if (dotIndex > rIndex) {
                // The size text lies between the last underscore and the last dot, e.g.
                // a_640x480.jpg gives 640x480.
                val sizeStr = imageUrl.substring(rIndex + 1, dotIndex)
                val ss = sizeStr.split("x".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (ss.size == 2) {
                    // A non-numeric part becomes -1, which the next check treats as having no
                    // embedded size.
                    displayWidth = ss[0].toIntOrNull() ?: -1
                    displayHeight = ss[1].toIntOrNull() ?: -1
                }
            }
        }

        // The embedded size wins only when the request is wider: a 1080x720 request on a 640x480
        // file yields 640x480, while a 320x200 request keeps 320x200.
        if (displayWidth <= 0 || displayHeight <= 0 || width <= displayWidth) {
            displayWidth = width
            displayHeight = height
        }

        // Reached only when the requested size is also non-positive.
        if (displayWidth <= 0 || displayHeight <= 0) {
            displayWidth = AppContext.getScreenWidth()
            displayHeight = displayWidth
        }

        // A positive quality always selects the v2 query with a quality step, whatever useMogr2
        // says.
        return if (quality > 0) {
            Uri.parse(imageUrl + String.format(
                    "?imageMogr2/v2/auto-orient/thumbnail/%dx%d/quality/%d/format/webp",
                    displayWidth, displayHeight, quality))
        } else if (useMogr2) {
            Uri.parse(imageUrl + String.format(
                    "?imageMogr2/v2/auto-orient/thumbnail/%dx%d/format/webp",
                    displayWidth, displayHeight))
        } else {
            Uri.parse(imageUrl + String.format(
                    "?imageMogr/v2/auto-orient/thumbnail/%dx%d/format/webp",
                    displayWidth, displayHeight))
        }
    }

    /**
     * 构造 imageMogr 缩略图URI
     * @param imageUrl 原始图片URL
     * @param width 需要显示的图片宽度
     * @param height 需要显示的图片高度
     * @return 裁剪后图片URI
     */
    fun buildDefaultUri(imageUrl: String, width: Int, height: Int): Uri {
        return buildMogrUri(imageUrl, width, height)
    }
}
