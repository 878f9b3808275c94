/*
 * Write-only cart line: it has setters and no getters, so it is filled and then serialized, and an
 * unset field goes out as 0 because both fields are int.
 */
package com.renvito.design.features.mine.shoppingcart.model;

import com.google.gson.annotations.SerializedName;

/**
 * 更新购物车时提交的一行：sku 和数量，Gson 序列化为 {"sku_id":1,"sku_count":2}.
 */
public class ShoppingCartSkuRequest {

    @SerializedName("sku_id")
    private int skuId;
    @SerializedName("sku_count")
    private int skuCount;

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }
}
