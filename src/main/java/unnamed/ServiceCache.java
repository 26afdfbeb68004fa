package unnamed;

import java.lang.reflect.Field;

/**
 * Reflection on one object: set or read a field its class declares (private and final ones
 * included) and call a public no-argument method.
 */
public class ServiceCache {

    private final Object object;

    private ServiceCache(Object object) {
        this.object = object;
    }

    public static ServiceCache of(Object object) {
        return new ServiceCache(object);
    }

    public ServiceCache put(String name, Object value) {
        try {
            field(name).set(object, value);
            return this;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the field, to go on with. */
    public ServiceCache select(String name) {
        try {
            return of(field(name).get(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ServiceCache invoke(String name) {
        try {
            return of(object.getClass().getMethod(name).invoke(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String name) throws NoSuchFieldException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
