/*
 * Flattens one DailyModel into the ordered list of rows for a daily-share detail screen. Each row
 * is tagged with a DailyType that tells which of its fields is filled. paras drives the build: an
 * avatar row, one row per qualifying HTML block from parseArticle, a share row, then optional
 * designer, related-daily and comment-list rows from the helper methods. Every row is Parcelable,
 * so the whole list can be saved and restored, and the field order in writeToParcel and the Parcel
 * constructor must stay in step.
 */
package com.renvito.design.features.daily.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvito.design.common.model.PictureModel;
import com.renvito.design.features.comment.model.CommentModelListWrap;
import com.renvito.design.features.daily.model.ArticleTxtStyleModel.HtmlTag;
import com.renvito.design.features.daily.model.ArticleTxtStyleModel.Style;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerWrap;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 每日分享
 */
public class DailyAdapterModel implements Parcelable {

    public static final Parcelable.Creator<DailyAdapterModel> CREATOR =
            new Parcelable.Creator<DailyAdapterModel>() {

                @Override
                public DailyAdapterModel createFromParcel(Parcel source) {
                    return new DailyAdapterModel(source);
                }

                @Override
                public DailyAdapterModel[] newArray(int size) {
                    return new DailyAdapterModel[size];
                }
            };
    private static final String TAG = "DailyAdapterModel";
    /**
     * Selects which other field a row uses. Avatar and share rows use mAvatarData, paragraph rows
     * use paragraph and styleModel, and image rows use mPictureModel. Designer rows use
     * mDesignerWrap, related rows use mDailyModelWrap and comment rows use mCommentModelListWrap.
     * Fields a row does not use stay null.
     */
    private DailyType mDailyType;
    private DailyModel mAvatarData;
    private String paragraph;
    private PictureModel mPictureModel;
    private ArticleTxtStyleModel styleModel;
    private DailyModelWrap mDailyModelWrap;
    private CommentModelListWrap mCommentModelListWrap;
    private DesignerWrap mDesignerWrap;

    public DailyAdapterModel() {
    }

    /**
     * Reads back in writeToParcel's order. A type code of -1 restores a null type, and any other
     * code indexes DailyType.values().
     */
    protected DailyAdapterModel(Parcel in) {
        int tmpMDailyType = in.readInt();
        this.mDailyType = tmpMDailyType == -1 ? null : DailyType.values()[tmpMDailyType];
        this.mAvatarData = in.readParcelable(DailyModel.class.getClassLoader());
        this.paragraph = in.readString();
        this.mPictureModel = in.readParcelable(PictureModel.class.getClassLoader());
        this.styleModel = in.readParcelable(ArticleTxtStyleModel.class.getClassLoader());
        this.mDailyModelWrap = in.readParcelable(DailyModelWrap.class.getClassLoader());
        this.mCommentModelListWrap = in.readParcelable(CommentModelListWrap.class.getClassLoader());
        this.mDesignerWrap = in.readParcelable(DesignerWrap.class.getClassLoader());
    }

    /**
     * Row order is fixed: avatar, article blocks, share, at most one designer row, one row per
     * related daily, and a comment-list row last. Example: content with two paragraphs and an
     * image, one designer, three related dailies and no comments gives 1 + 3 + 1 + 1 + 3 = 9 rows.
     * dailyModel must be non-null.
     */
    public static List<DailyAdapterModel> paras(DailyModel dailyModel) {
        List<DailyAdapterModel> dailyAdapterModelList = new ArrayList<>();
        DailyAdapterModel dailyAdapterModel = new DailyAdapterModel();
        dailyAdapterModel.setDailyType(DailyType.TYPE_AVATAR);
        dailyAdapterModel.setAvatarData(dailyModel);
        dailyAdapterModelList.add(dailyAdapterModel);
        dailyAdapterModelList.addAll(parseArticle(dailyModel.getContent()));

        DailyAdapterModel shareAdapterModel = new DailyAdapterModel();
        shareAdapterModel.setDailyType(DailyType.TYPE_SHARE);
        // The share row holds the same DailyModel reference as the avatar row.
        shareAdapterModel.setAvatarData(dailyModel);
        dailyAdapterModelList.add(shareAdapterModel);
        dailyAdapterModelList.addAll(parasDesigner(dailyModel));
        dailyAdapterModelList.addAll(parasRelatedDaily(dailyModel));
        // A null or empty comment list adds no row at all.
        if (dailyModel.getCommentModels() != null && !dailyModel.getCommentModels().isEmpty()) {

            DailyAdapterModel commentListAdapterModel = new DailyAdapterModel();
            commentListAdapterModel.setDailyType(DailyType.TYPE_COMMENT_LIST);
            CommentModelListWrap commentModelListWrap = new CommentModelListWrap();
            // The total comes from the model's comment count, not from the size of the attached
            // list, so it can be larger than the number of comments carried.
            commentModelListWrap.setAllCommentNum(dailyModel.getCommentCount());
            commentModelListWrap.setCommentModels(dailyModel.getCommentModels());
            commentListAdapterModel.setCommentModelListWrap(commentModelListWrap);
            dailyAdapterModelList.add(commentListAdapterModel);
        }

        return dailyAdapterModelList;
    }

    /**
     * 解析设计师信息
     */
    private static List<DailyAdapterModel> parasDesigner(DailyModel dailyModel) {
        // Produces zero or one row. Only the first designer in the list is used; it is paired with
        // the article's related products and always marked as first.
        List<DailyAdapterModel> dailyAdapterModels = new ArrayList<DailyAdapterModel>();
        if (dailyModel.getDesignerModels() != null && !dailyModel.getDesignerModels().isEmpty()) {
            List<DesignerModel> designerModels = dailyModel.getDesignerModels();
            DailyAdapterModel designerAdapterModel = new DailyAdapterModel();
            designerAdapterModel.setDailyType(DailyType.TYPE_DESIGNER);
            DesignerWrap designerWrap = new DesignerWrap();
            designerWrap.setDesignerModel(designerModels.get(0));
            designerWrap.setProductModelList(dailyModel.getRelatedProduct());
            designerWrap.setFirst(true);
            designerAdapterModel.setDesignerWrap(designerWrap);
            dailyAdapterModels.add(designerAdapterModel);
        }

        return dailyAdapterModels;
    }

    private static List<DailyAdapterModel> parasRelatedDaily(DailyModel dailyModel) {
        List<DailyAdapterModel> dailyAdapterModels = new ArrayList<DailyAdapterModel>();
        // Builds one row per related daily, in list order. Only index 0 is flagged first, so three
        // related items give the flags true, false, false.
        if (dailyModel.getRelatedDaily() != null && !dailyModel.getRelatedDaily().isEmpty()) {
            List<DailyModel> relatedDailyList = dailyModel.getRelatedDaily();
            for (int i = 0; i < relatedDailyList.size(); i++) {
                DailyAdapterModel dailyAdapterModel = new DailyAdapterModel();
                dailyAdapterModel.setDailyType(DailyType.TYPE_RELATED_DAILY);
                DailyModelWrap dailyModelWrap = new DailyModelWrap();
                dailyModelWrap.setDailyModel(relatedDailyList.get(i));
                dailyModelWrap.setFirst(i == 0);
                dailyAdapterModel.setDailyModelWrap(dailyModelWrap);
                dailyAdapterModels.add(dailyAdapterModel);
            }
        }
        return dailyAdapterModels;
    }

    /**
     * 解析Html 段落
     */
    public static List<DailyAdapterModel> parseArticle(String html) {
        // Null or empty html yields an empty list, so paras then adds no article rows.
        List<DailyAdapterModel> adapterModelList = new ArrayList<DailyAdapterModel>();
        if (TextUtils.isEmpty(html)) {
            return adapterModelList;
        }
        Document document = Jsoup.parse(html);
        Element body = document.body();
        // getAllElements returns body itself and every descendant in document order, so nested
        // blocks are each visited. An img inside a p is reached as its own element after that p.
        Elements elements = body.getAllElements();
        for (Element element : elements) {
            String tagName = element.tagName();
            // img always qualifies. p and h2 qualify only when they have text.
            if ("img".equalsIgnoreCase(tagName) ||
                    ("p".equalsIgnoreCase(tagName) && element.hasText()) ||
                    ("h2".equalsIgnoreCase(tagName) && element.hasText())) {
                DailyAdapterModel adapterModel = new DailyAdapterModel();
                if ("p".equalsIgnoreCase(tagName)) {
                    Elements imgElements = element.getElementsByTag("img");
                    // A paragraph that contains an img is skipped whole, so its text produces no
                    // row. The img inside it still becomes an image row when the walk reaches it,
                    // and the model created above is simply dropped.
                    if (imgElements != null && imgElements.size() > 0) {
                        continue;
                    }
                    // 段落
                    adapterModel.setDailyType(DailyType.TYPE_PARAGRAPH);
                    // Keeps the inner HTML, tags included, rather than plain text.
                    adapterModel.setParagraph(element.html());
                    // style
                    Style mParagraphStyle = ArticleTxtStyleModel.parseStyle(element.outerHtml());
                    if (mParagraphStyle == Style.Center) {
                        adapterModel.setStyleModel(new ArticleTxtStyleModel(HtmlTag.IMG_DESC_TAG,
                                                                            Style.Center));
                    } else {
                        adapterModel.setStyleModel(new ArticleTxtStyleModel(HtmlTag.P, Style.None));
                    }
                } else if ("h2".equalsIgnoreCase(tagName)) {
                    // 段落
                    adapterModel.setDailyType(DailyType.TYPE_PARAGRAPH);
                    // Headings keep the tag H2 with whatever alignment parseStyle finds, None or
                    // Center.
                    adapterModel.setParagraph(element.html());
                    // style
                    adapterModel.setStyleModel(new ArticleTxtStyleModel(HtmlTag.H2,
                                                                        ArticleTxtStyleModel
                                                                                .parseStyle(element
                                                                                                    .outerHtml())));
                } else if ("img".equalsIgnoreCase(tagName)) {
                    adapterModel.setDailyType(DailyType.TYPE_IMAGE);
                    // img elements need no text and always produce a row; PictureModel.parse
                    // receives the element itself.
                    adapterModel.setPictureModel(PictureModel.parse(element));
                }
                adapterModelList.add(adapterModel);
            }
        }
        return adapterModelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DailyModel getAvatarData() {
        return mAvatarData;
    }

    public CommentModelListWrap getCommentModelListWrap() {
        return mCommentModelListWrap;
    }

    public DailyModelWrap getDailyModelWrap() {
        return mDailyModelWrap;
    }

    public DailyType getDailyType() {
        return mDailyType;
    }

    public DesignerWrap getDesignerWrap() {
        return mDesignerWrap;
    }

    public String getParagraph() {
        return paragraph;
    }

    public PictureModel getPictureModel() {
        return mPictureModel;
    }

    public ArticleTxtStyleModel getStyleModel() {
        return styleModel;
    }

    public void setAvatarData(DailyModel avatarData) {
        this.mAvatarData = avatarData;
    }

    public void setCommentModelListWrap(CommentModelListWrap commentModelListWrap) {
        this.mCommentModelListWrap = commentModelListWrap;
    }

    public void setDailyModelWrap(DailyModelWrap dailyModelWrap) {
        this.mDailyModelWrap = dailyModelWrap;
    }

    public void setDailyType(DailyType dailyType) {
        this.mDailyType = dailyType;
    }

    public void setDesignerWrap(DesignerWrap designerWrap) {
        this.mDesignerWrap = designerWrap;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public void setPictureModel(PictureModel pictureModel) {
        this.mPictureModel = pictureModel;
    }

    public void setStyleModel(ArticleTxtStyleModel styleModel) {
        this.styleModel = styleModel;
    }

    @Override
    public String toString() {
        return "DailyAdapterModel{" +
                "mDailyType=" + mDailyType +
                ", mAvatarData=" + mAvatarData +
                ", paragraph='" + paragraph + '\'' +
                ", mPictureModel=" + mPictureModel +
                ", styleModel=" + styleModel +
                ", mDailyModelWrap=" + mDailyModelWrap +
                ", mCommentModelListWrap=" + mCommentModelListWrap +
                ", mDesignerWrap=" + mDesignerWrap +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads, with a null type written as -1. Each
        // nested model goes through writeParcelable, which also accepts null.
        dest.writeInt(this.mDailyType == null ? -1 : this.mDailyType.ordinal());
        dest.writeParcelable(this.mAvatarData, flags);
        dest.writeString(this.paragraph);
        dest.writeParcelable(this.mPictureModel, flags);
        dest.writeParcelable(this.styleModel, flags);
        dest.writeParcelable(this.mDailyModelWrap, flags);
        dest.writeParcelable(this.mCommentModelListWrap, flags);
        dest.writeParcelable(this.mDesignerWrap, flags);
    }

    /**
     * The ordinal is what gets parceled, so inserting or reordering constants changes how stored
     * codes map back.
     */
    public enum DailyType {
        TYPE_PARAGRAPH, TYPE_IMAGE, TYPE_AVATAR, TYPE_SHARE, TYPE_DESIGNER, TYPE_RELATED_DAILY,
        TYPE_COMMENT_LIST
    }

}
