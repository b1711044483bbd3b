package com.evdarex.mutualAid.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events (PostEvent) on EventBus' default bus; a subscriber registered twice stays
 * registered once.
 */
public class EventManager {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(int what, Object object) {
        EventBus.getDefault().post(new PostEvent(what, object));
    }
}
