/*
 * Flattens one ProductModel into an ordered list of typed rows for a product detail list, where
 * each row carries only the object its type needs. parse fixes the row order: one header cover,
 * one row per description-type entry, one description row, one row per image, an optional designer
 * row, one row per related daily article, and at most one comment row. The type field says which
 * payload field is filled, and the other payload fields stay null. Rows are Parcelable: they write
 * the type first, then all six payloads in a fixed order.
 */
package com.renvito.design.features.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvito.design.common.model.PictureModel;
import com.renvito.design.features.comment.model.CommentModelListWrap;
import com.renvito.design.features.daily.model.DailyModelWrap;
import com.renvito.design.features.designer.model.DesignerWrap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapterModel implements Parcelable {
    /**
     * These values name row kinds, not positions: in parse output the designer row (1) comes after
     * the image rows (3).
     */
    public static final int TYPE_HEADER_COVER = 0;
    public static final int TYPE_DESIGNER = 1;
    public static final int TYPE_DESC = 2;
    public static final int TYPE_IMG = 3;
    public static final int TYPE_RELATED_DAILY = 4;
    public static final int TYPE_COMMENT = 5;
    public static final int TYPE_DESC_TYPE = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADAPTER_TYPE {
    }

    /**
     * Holds one of the TYPE_ constants, and the payload field set alongside it depends on that
     * value. For example, TYPE_IMG pairs with mPictureModel, while both the header cover row and
     * the description row use mProductModel.
     */
    int type;
    ProductModel mProductModel;
    PictureModel mPictureModel;
    DesignerWrap mDesignerWrap;
    DailyModelWrap mDailyModelWrap;
    DescTypeModel mDescTypeModel;
    CommentModelListWrap mCommentModelListWrap;

    /**
     * Example: a product with two description-type entries, three images, a designer, one daily
     * article and a non-empty comment list, with isSeeAll false, gives nine rows. They are the
     * header, two desc-type rows, the desc row, three image rows, one daily row and one comment
     * row. The designer row is left out because isSeeAll is false. A null productModel throws
     * NullPointerException at the first getter call, after the header row is already added.
     */
    public static List<ProductDetailAdapterModel> parse(ProductModel productModel, boolean isSeeAll) {
        List<ProductDetailAdapterModel> productDetailAdapterModels = new ArrayList<>();
        ProductDetailAdapterModel headerCoverModel = new ProductDetailAdapterModel();
        headerCoverModel.setType(TYPE_HEADER_COVER);
        headerCoverModel.setProductModel(productModel);
        productDetailAdapterModels.add(headerCoverModel);
        // 只要数据不为空直接展示中间的产品介绍
        if (productModel.getmDescTypeList() != null && !productModel.getmDescTypeList().isEmpty()) {
            for (int i = 0; i < productModel.getmDescTypeList().size(); i++) {
                ProductDetailAdapterModel descTypeAdapterModel = new ProductDetailAdapterModel();
                descTypeAdapterModel.setType(TYPE_DESC_TYPE);
                descTypeAdapterModel.setmDescTypeModel(productModel.getmDescTypeList().get(i));
                productDetailAdapterModels.add(descTypeAdapterModel);
            }
        }
        // The description row is always added, even when the product has no description types and
        // no images.
        ProductDetailAdapterModel descAdapterModel = new ProductDetailAdapterModel();
        descAdapterModel.setType(TYPE_DESC);
        descAdapterModel.setProductModel(productModel);
        productDetailAdapterModels.add(descAdapterModel);
        if (productModel.getImages() != null && !productModel.getImages().isEmpty()) {
            for (int i = 0; i < productModel.getImages().size(); i++) {
                ProductDetailAdapterModel imgAdapterModel = new ProductDetailAdapterModel();
                imgAdapterModel.setType(TYPE_IMG);
                imgAdapterModel.setPictureModel(productModel.getImages().get(i));
                productDetailAdapterModels.add(imgAdapterModel);
            }
        }
        // The designer row needs both the flag and a non-null designer. The wrap is always marked
        // first, and it also gets whatever getReferProducts returns, passed through unchanged.
        if (isSeeAll && productModel.getDesigner() != null) {
            ProductDetailAdapterModel designerAdapterModel = new ProductDetailAdapterModel();
            designerAdapterModel.setType(TYPE_DESIGNER);
            DesignerWrap designerModel = new DesignerWrap();
            designerModel.setDesignerModel(productModel.getDesigner());
            designerModel.setFirst(true);
            designerModel.setProductModelList(productModel.getReferProducts());
            designerAdapterModel.setDesignerWrap(designerModel);
            productDetailAdapterModels.add(designerAdapterModel);
        }
        if (productModel.getReferDailyArticles() != null && !productModel.getReferDailyArticles().isEmpty()) {
            for (int i = 0; i < productModel.getReferDailyArticles().size(); i++) {
                ProductDetailAdapterModel dailyAdapterModel = new ProductDetailAdapterModel();
                dailyAdapterModel.setType(TYPE_RELATED_DAILY);
                DailyModelWrap dailyModelWrap = new DailyModelWrap();
                dailyModelWrap.setDailyModel(productModel.getReferDailyArticles().get(i));
                // Only the first article row is flagged as first; three articles give the flags
                // true, false, false.
                dailyModelWrap.setFirst(i == 0);
                dailyAdapterModel.setDailyModelWrap(dailyModelWrap);
                productDetailAdapterModels.add(dailyAdapterModel);
            }
        }
        // All comments go into a single row. The total count comes from getCommentNum, not from
        // the list size, so the shown total and the carried list are set separately.
        if (productModel.getCommentModels() != null && !productModel.getCommentModels().isEmpty()) {
            ProductDetailAdapterModel commentAdapterModel = new ProductDetailAdapterModel();
            commentAdapterModel.setType(TYPE_COMMENT);
            CommentModelListWrap commentModelListWrap = new CommentModelListWrap();
            commentModelListWrap.setCommentModels(productModel.getCommentModels());
            commentModelListWrap.setAllCommentNum(productModel.getCommentNum());
            commentAdapterModel.setCommentModelListWrap(commentModelListWrap);
            productDetailAdapterModels.add(commentAdapterModel);
        }
        return productDetailAdapterModels;
    }

    public ProductDetailAdapterModel() {
    }

    /**
     * Reads the payloads in the same order writeToParcel writes them, and each read uses its own
     * class's loader so the nested Parcelables can be resolved. A field written as null by
     * writeParcelable reads back as null.
     */
    protected ProductDetailAdapterModel(Parcel in) {
        type = in.readInt();
        mProductModel = in.readParcelable(ProductModel.class.getClassLoader());
        mPictureModel = in.readParcelable(PictureModel.class.getClassLoader());
        mDesignerWrap = in.readParcelable(DesignerWrap.class.getClassLoader());
        mDailyModelWrap = in.readParcelable(DailyModelWrap.class.getClassLoader());
        mDescTypeModel = in.readParcelable(DescTypeModel.class.getClassLoader());
        mCommentModelListWrap = in.readParcelable(CommentModelListWrap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(mProductModel, flags);
        dest.writeParcelable(mPictureModel, flags);
        dest.writeParcelable(mDesignerWrap, flags);
        dest.writeParcelable(mDailyModelWrap, flags);
        dest.writeParcelable(mDescTypeModel, flags);
        dest.writeParcelable(mCommentModelListWrap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductDetailAdapterModel> CREATOR = new Creator<ProductDetailAdapterModel>() {
        @Override
        public ProductDetailAdapterModel createFromParcel(Parcel in) {
            return new ProductDetailAdapterModel(in);
        }

        @Override
        public ProductDetailAdapterModel[] newArray(int size) {
            return new ProductDetailAdapterModel[size];
        }
    };

    public CommentModelListWrap getCommentModelListWrap() {
        return mCommentModelListWrap;
    }

    public DailyModelWrap getDailyModelWrap() {
        return mDailyModelWrap;
    }

    public DesignerWrap getDesignerWrap() {
        return mDesignerWrap;
    }

    public PictureModel getPictureModel() {
        return mPictureModel;
    }

    public ProductModel getProductModel() {
        return mProductModel;
    }

    public int getType() {
        return type;
    }

    public DescTypeModel getmDescTypeModel() {
        return mDescTypeModel;
    }
    public void setCommentModelListWrap(CommentModelListWrap mCommentModelListWrap) {
        this.mCommentModelListWrap = mCommentModelListWrap;
    }

    public void setDailyModelWrap(DailyModelWrap mDailyModelWrap) {
        this.mDailyModelWrap = mDailyModelWrap;
    }

    public void setDesignerWrap(DesignerWrap designerWrap) {
        this.mDesignerWrap = designerWrap;
    }

    public void setPictureModel(PictureModel mPictureModel) {
        this.mPictureModel = mPictureModel;
    }

    public void setProductModel(ProductModel mProductModel) {
        this.mProductModel = mProductModel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDescTypeModel(DescTypeModel mDescTypeModel) {
        this.mDescTypeModel = mDescTypeModel;
    }
}
