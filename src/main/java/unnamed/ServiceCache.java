package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on one object: set or read a field by name (declared in its class or a superclass,
 * private and final ones included) and call a no-argument method.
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
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The value of the field, to go on with. */
    public ServiceCache select(String name) {
        try {
            return of(field(name).get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public ServiceCache invoke(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                return of(method.invoke(object));
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name + " in " + object.getClass());
    }

    private Field field(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no field " + name + " in " + object.getClass());
    }
}
