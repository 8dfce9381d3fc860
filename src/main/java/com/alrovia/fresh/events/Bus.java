/*
 * Wraps one process-wide EventBus in static methods, so any class can post events or register and
 * unregister subscribers without holding a reference to the bus.
 */
package com.alrovia.fresh.events;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class Bus {

    /**
     * This is a private instance rather than EventBus.getDefault(), so only code going through
     * this class or getInstance shares it.
     */
    private static final EventBus BUS = new EventBus();

    @NonNull
    public static EventBus getInstance() {
        return BUS;
    }

    public static void post(@NonNull Object event) {
        BUS.post(event);
    }

    public static void register(@NonNull Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(@NonNull Object subscriber) {
        BUS.unregister(subscriber);
    }
}
