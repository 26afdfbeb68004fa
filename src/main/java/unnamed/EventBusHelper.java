/*
 * Static wrappers around the default EventBus that ignore null posts and failures during
 * registration.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    private static final EventBus bus = EventBus.getDefault();

    private static EventBus getBus() {
        return bus;
    }

    public static void register(Object object) {
        // Any Throwable, such as EventBus rejecting an object without subscriber methods, is
        // silently ignored.
        try {
            getBus().register(object);
        } catch (Throwable t) {
        }
    }

    public static void unregister(Object object) {
        try {
            getBus().unregister(object);
        } catch (Throwable t) {
        }
    }

    public static void post(Object object) {
        if (null == object) {
            return;
        }
        getBus().post(object);
    }
}
