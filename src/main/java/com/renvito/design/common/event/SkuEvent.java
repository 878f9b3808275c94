/*
 * Immutable wrapper around one OrderSkuModel, stored from the constructor argument and returned by
 * getSku.
 */
package com.renvito.design.common.event;

import com.renvito.design.features.order.model.OrderSkuModel;

public class SkuEvent {

    private OrderSkuModel sku;

    public SkuEvent(OrderSkuModel productSKU) {
        this.sku = productSKU;
    }

    public OrderSkuModel getSku() {
        return sku;
    }
}
