package unnamed;

public class EventBusHelper {
    private static final EventHub bus = EventHub.getDefault();

    private static EventHub getBus() {
        return bus;
    }

    public static void register(Object object) {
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
