/*
 * Holds one shared Otto Bus for the process; register and unregister swallow any exception, such
 * as unregistering an unregistered object, while post lets exceptions through.
 */
package com.renvito.design.common.bus;

import com.squareup.otto.Bus;

/**
 * Event Bus Helper
 */
public class BusHelper {

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    public static void register(Object object) {
        try {
            bus.register(object);
        } catch (Exception e) {
        }
    }

    public static void unregister(Object object) {
        try {
            bus.unregister(object);
        } catch (Exception e) {
        }
    }

    public static void post(Object object) {
        bus.post(object);
    }
}
