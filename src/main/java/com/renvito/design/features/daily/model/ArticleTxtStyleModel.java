/*
 * Holds the display style of one article text block (the HTML tag it came from, a bold flag and an
 * alignment) and carries it through a Parcel. parseStyle turns a block's markup into an alignment,
 * and DailyAdapterModel.parseArticle builds one of these for each paragraph or heading row it
 * emits.
 */
package com.renvito.design.features.daily.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleTxtStyleModel implements Parcelable {

    public static final Parcelable.Creator<ArticleTxtStyleModel> CREATOR =
            new Parcelable.Creator<ArticleTxtStyleModel>() {

                @Override
                public ArticleTxtStyleModel createFromParcel(Parcel source) {
                    return new ArticleTxtStyleModel(source);
                }

                @Override
                public ArticleTxtStyleModel[] newArray(int size) {
                    return new ArticleTxtStyleModel[size];
                }
            };

    private HtmlTag mTag;

    private boolean isBold;

    private Style mStyle;

    public ArticleTxtStyleModel() {
        this.isBold = false;
        this.mStyle = Style.None;
    }

    /**
     * Reads in writeToParcel's order: bold byte, tag ordinal, style ordinal. A value of -1
     * restores null, and any other number indexes values(), so reordering enum constants changes
     * what a stored code means.
     */
    protected ArticleTxtStyleModel(Parcel parcel) {
        this.isBold = parcel.readByte() != 0;
        int tmpMTag = parcel.readInt();
        this.mTag = tmpMTag == -1 ? null : HtmlTag.values()[tmpMTag];
        int tmpMStyle = parcel.readInt();
        this.mStyle = tmpMStyle == -1 ? null : Style.values()[tmpMStyle];
    }

    /**
     * isBold is left at its default of false here.
     */
    public ArticleTxtStyleModel(HtmlTag tag, Style style) {
        this.mTag = tag;
        this.mStyle = style;
    }

    /**
     * Matches only the two literal spellings "text-align: center" and "text-align:center",
     * case-sensitively, anywhere in the string. For example, "TEXT-ALIGN: CENTER" or two spaces
     * after the colon give None. str must be non-null.
     */
    public static Style parseStyle(String str) {
        if (str.contains("text-align: center") || str.contains("text-align:center")) {
            return Style.Center;
        }
        return Style.None;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Style getStyle() {
        return mStyle;
    }

    public HtmlTag getTag() {
        return mTag;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setStyle(Style style) {
        this.mStyle = style;
    }

    public void setTag(HtmlTag tag) {
        this.mTag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isBold ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mTag == null ? -1 : this.mTag.ordinal());
        dest.writeInt(this.mStyle != null ? this.mStyle.ordinal() : -1);
    }

    public enum HtmlTag {
        H2, P, IMG_DESC_TAG
    }

    public enum Style {
        None, Center
    }
}
