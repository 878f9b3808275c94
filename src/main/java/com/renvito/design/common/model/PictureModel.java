/*
 * Builds Parcelable picture records from an image URL or a jsoup img element, holding a width, a
 * height and up to three URIs: a screen-fitted picture, the original and a screen-sized big
 * picture. The URL parser reads the size from a "_WxH." part of the address. The element parser
 * prefers the width and height attributes, then pixel values in the inline style, and otherwise
 * falls back to the URL parser. parseScaleImg builds a one-third-size variant. ImageUrlUtil builds
 * the URIs and AppContext gives the screen size. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.renvito.design.common.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.ImageUrlUtil;
import com.garvinex.suite.utils.screen.ScreenUtils;

import org.jsoup.nodes.Element;

/**
 * 图片数据模型
 */

public class PictureModel implements Parcelable {

    /**
     * Parcelable needs this to rebuild instances and arrays when they are read back from a Parcel.
     */
    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };

    private static final String TAG = "PictureModel";

    /**
     * uri
     */
    private Uri pictureUri;

    /**
     * origin picture uri
     */
    private Uri originPictureUri;

    /**
     * big picture
     */
    private Uri bigScalePicture;

    /**
     * width
     */
    private int width = 0;

    /**
     * height
     */
    private int height = 0;

    /**
     * is qiniu format uri
     */
    private boolean isQiniuFormat = false;


    /**
     * last path segment of the picture uri
     */
    private String name;


    public PictureModel() {

    }

    protected PictureModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: three Uris, width, height, the flag as
        // a byte, then name.
        pictureUri = in.readParcelable(Uri.class.getClassLoader());
        originPictureUri = in.readParcelable(Uri.class.getClassLoader());
        bigScalePicture = in.readParcelable(Uri.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        isQiniuFormat = in.readByte() != 0;
        name = in.readString();
    }

    /**
     * 根据图片地址解析图片，地址中 "_宽x高." 部分为图片尺寸
     */
    public static PictureModel parse(String imgUrl) {

        PictureModel pictureModel = new PictureModel();

        // Uses the last "_" before the last "." in the URL; for example, ".../a_800x600.jpg" gives
        // "800x600", so width is 800 and height is 600. A part that is not a number makes parseInt
        // throw NumberFormatException to the caller.
        int startIndex = imgUrl.lastIndexOf("_");
        if (startIndex > 0) {
            int endIndex = imgUrl.lastIndexOf(".");
            if (endIndex > startIndex) {
                String sizeString = imgUrl.substring(startIndex + 1, endIndex);
                String[] sizes = sizeString.split("x");
                if (sizes.length == 2) {
                    pictureModel.width = Integer.parseInt(sizes[0]);
                    pictureModel.height = Integer.parseInt(sizes[1]);
                }
            }
        }
        Uri uri = Uri.parse(imgUrl);
        // The name is set only in this parser and stays null in the others.
        pictureModel.setName(uri.getLastPathSegment());


        if (pictureModel.width != 0 && pictureModel.height != 0) {

            int screenWidth = AppContext.getScreenWidth();
            // Keeps the aspect ratio at screen width. Multiplying before dividing limits integer
            // truncation; for example, 800x600 on a 1080px screen gives 600 * 1080 / 800 = 810.
            int screenHeight = pictureModel.height * screenWidth / pictureModel.width;

            //根据屏幕宽度适配缩略图宽高
            pictureModel.setPictureUri(ImageUrlUtil.INSTANCE.buildImageUri
                    (imgUrl, screenWidth, screenHeight, -1, false));
        } else {
            // With no size in the URL, the model reports a square the width of the screen, and
            // that square is also the requested picture size.
            pictureModel.width = pictureModel.height = AppContext.getScreenWidth();
            //根据屏幕宽度 缩略图
            pictureModel.setPictureUri(ImageUrlUtil.INSTANCE.buildImageUri
                    (imgUrl, pictureModel.width, pictureModel.height, -1, false));
        }

        // 原图
        pictureModel.setOriginPictureUri(Uri.parse(imgUrl));

        // 大图: 根据手机屏幕 缩略切图
        pictureModel.setBigScalePicture(ImageUrlUtil.INSTANCE.buildThumbnailUri(imgUrl,
                AppContext.getScreenWidth(),
                AppContext.getScreenHeight()));

        // The flag is set to true whichever size branch is taken.
        pictureModel.isQiniuFormat = true;

        return pictureModel;
    }

    /**
     * 从 img 标签解析图片
     *
     * @return PictureModel
     */
    public static PictureModel parse(Element imgElement) {
        PictureModel pictureModel = new PictureModel();

        String originImgUrl = imgElement.attr("src");

        String srcWidth = "";
        String srcHeight = "";

        // If either attribute is missing, the inline style is scanned; for example, "width: 300px;
        // height: 200px" is split on ";" and then ":", giving "300" and "200". Entries without
        // "px", such as "width:50%", are ignored.
        if (TextUtils.isEmpty(imgElement.attr("width"))
                || TextUtils.isEmpty(imgElement.attr("height"))) {

            String sizeString = imgElement.attr("style");
            String[] sizeArray = sizeString.split(";");

            for (String size : sizeArray) {
                String[] sizes = size.split(":");
                if (sizes.length == 2) {
                    String currentSize = sizes[1].trim();
                    if (currentSize.endsWith("px")) {
                        currentSize = currentSize.substring(0, currentSize.indexOf("px"));
                        if ("width".equals(sizes[0].trim())) {
                            srcWidth = currentSize;
                        } else if ("height".equals(sizes[0].trim())) {
                            srcHeight = currentSize;
                        }
                    }
                }
            }

        } else {

            srcWidth = imgElement.attr("width");
            srcHeight = imgElement.attr("height");

        }

        // If either size is still unknown, the result comes entirely from the URL parser, so it
        // depends on a "_WxH." part in src.
        if (TextUtils.isEmpty(srcWidth) || TextUtils.isEmpty(srcHeight)) {
            return PictureModel.parse(originImgUrl);
        }


        // A value such as "300.5" makes parseInt throw; the catch then returns a new model from
        // the URL parser instead of this one.
        try {

            pictureModel.setWidth(Integer.parseInt(srcWidth));
            pictureModel.setHeight(Integer.parseInt(srcHeight));

            // On this path all three URIs are the raw src, and name stays null.
            Uri photoUri = Uri.parse(originImgUrl);

            //正常图片
            pictureModel.setPictureUri(photoUri);
            // 原图
            pictureModel.setOriginPictureUri(photoUri);
            // 大图
            pictureModel.setBigScalePicture(photoUri);

            pictureModel.isQiniuFormat = true;
        } catch (Exception e) {
            pictureModel.setWidth(0);
            pictureModel.setHeight(0);
            return PictureModel.parse(originImgUrl);
        }

        return pictureModel;
    }

    /**
     * 将图片缩小为三分之一
     */
    public static PictureModel parseScaleImg(String imgUrl) {
        PictureModel pictureModel = new PictureModel();

        // Reads the size the same way as parse(String); with no size, it uses a screen-width
        // square before scaling.
        int startIndex = imgUrl.lastIndexOf("_");
        if (startIndex > 0) {
            int endIndex = imgUrl.lastIndexOf(".");
            if (endIndex > startIndex) {
                String sizeString = imgUrl.substring(startIndex + 1, endIndex);
                String[] sizes = sizeString.split("x");
                if (sizes.length == 2) {
                    pictureModel.width = Integer.parseInt(sizes[0]);
                    pictureModel.height = Integer.parseInt(sizes[1]);
                }
            }
        }


        if (pictureModel.width == 0 || pictureModel.height == 0) {
            pictureModel.width = pictureModel.height = AppContext.getScreenWidth();
        }

        // 将图片大小实现缩小三分之一
        int width = pictureModel.width / 3;
        int height = pictureModel.height / 3;
        // dp 转 px
        pictureModel.width = ScreenUtils.dpToPx(AppContext.getContext(), width);
        pictureModel.height = ScreenUtils.dpToPx(AppContext.getContext(), height);

        // w and h are the same values just stored in width and height; they are passed to
        // buildDefaultUri. On this path bigScalePicture and name stay null.
        int w = ScreenUtils.dpToPx(AppContext.getContext(), width);
        int h = ScreenUtils.dpToPx(AppContext.getContext(), height);
        //根据屏幕宽度 缩略图
        pictureModel.setPictureUri(ImageUrlUtil.INSTANCE.buildDefaultUri
                (imgUrl, w, h));

        // 原图
        pictureModel.setOriginPictureUri(Uri.parse(imgUrl));
        pictureModel.isQiniuFormat = true;

        return pictureModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes a null marker for a null Uri, so the URIs and the name left
        // unset by some parsers can still be parcelled.
        dest.writeParcelable(pictureUri, flags);
        dest.writeParcelable(originPictureUri, flags);
        dest.writeParcelable(bigScalePicture, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (isQiniuFormat ? 1 : 0));
        dest.writeString(name);
    }

    public Uri getBigScalePicture() {
        return bigScalePicture;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public Uri getOriginPictureUri() {
        return originPictureUri;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    public int getWidth() {
        return width;
    }

    public boolean isQiniuFormat() {
        return isQiniuFormat;
    }

    public void setBigScalePicture(Uri bigScalePicture) {
        this.bigScalePicture = bigScalePicture;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsQiniuFormat(boolean qiniuFormat) {
        isQiniuFormat = qiniuFormat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPictureUri(Uri originPictureUri) {
        this.originPictureUri = originPictureUri;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints only pictureUri; sizes and the other URIs are left out.
        return "PictureModel{" + "pictureUri="
                + pictureUri + '}';
    }
}
