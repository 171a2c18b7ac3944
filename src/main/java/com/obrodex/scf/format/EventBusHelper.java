/*
 * Registers, unregisters and posts through the process-wide default EventBus, so any registered
 * Context or Fragment receives events posted from anywhere.
 */
package com.obrodex.scf.format;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private static EventBus eventBus = EventBus.getDefault();

    public static void register(Context context) {
        // Checking first makes repeated calls harmless, since EventBus throws when an object is
        // registered twice.
        if (!eventBus.isRegistered(context)) {
            eventBus.register(context);
        }
    }

    public static void register(Fragment fragment) {
        if (!eventBus.isRegistered(fragment)) {
            eventBus.register(fragment);
        }
    }

    public static void post(Object event) {
        eventBus.post(event);
    }

    public static void unregister(Context context) {
        if (eventBus.isRegistered(context)) {
            eventBus.unregister(context);
        }
    }

    public static void unregister(Fragment fragment) {
        if (eventBus.isRegistered(fragment)) {
            eventBus.unregister(fragment);
        }
    }

}
