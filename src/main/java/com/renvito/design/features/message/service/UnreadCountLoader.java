/*
 * Fetches the unread message count on an IO thread and, back on the main thread, writes it to
 * AppPrefs before posting a CounterEvent with the same number, so a listener that reads the
 * preference already sees the new value.
 */
package com.renvito.design.features.message.service;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CounterEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取未读消息数：存进 message_count，并在主线程发 CounterEvent（首页“我的”红点和我的页消息数都听它）.
 */
public final class UnreadCountLoader {

    private UnreadCountLoader() {
    }

    public static void fetchUnreadCount() {
        ApiServiceFactory.getDefaultService().getUnreadMessageCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // optInt gives 0 when "count" is missing, so such a response stores and posts
                    // 0.
                    int count = json.optInt("count");
                    AppPrefs.INSTANCE.setMessageCount(count);
                    BusHelper.post(new CounterEvent(count));
                }, Throwable::printStackTrace);
    }
}
