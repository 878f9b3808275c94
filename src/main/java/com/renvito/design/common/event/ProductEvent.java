/*
 * Wraps a ProductModel; the field is package-private, but the getter exposes it to any caller.
 */
package com.renvito.design.common.event;

import com.renvito.design.features.product.model.ProductModel;

public class ProductEvent {

    ProductModel product;

    public ProductEvent(ProductModel product) {
        this.product = product;
    }

    public ProductModel getProduct() {
        return product;
    }
}
