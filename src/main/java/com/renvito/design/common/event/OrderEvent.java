/*
 * Bundles an index, an OrderModel and a message in public, mutable fields, so any holder can read
 * or change them.
 */
package com.renvito.design.common.event;

import com.renvito.design.features.order.model.OrderModel;

public class OrderEvent {
    public int index;
    public OrderModel order;
    public String message;

    public OrderEvent(int index, OrderModel order, String message) {
        this.index = index;
        this.order = order;
        this.message = message;
    }
}
