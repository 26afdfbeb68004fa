/*
 * Holds one lazily created instance, checked for null once outside and again inside a lock on the
 * class; prepare has no body.
 */
package unnamed;

public class AppSingleton {
    private static AppSingleton instance;

    public static AppSingleton getInstance() {
        if (instance == null) {
            synchronized (AppSingleton.class) {
                if (instance == null) {
                    instance = new AppSingleton();
                }
            }
        }
        return instance;
    }

    private AppSingleton() {
    }

    public void prepare() {

    }
}
