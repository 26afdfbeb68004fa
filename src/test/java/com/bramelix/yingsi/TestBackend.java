package com.bramelix.yingsi;

import android.os.Looper;

import com.bramelix.yingsi.core.sp.InstallSp;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One backend replacement per test JVM (the app builds its Retrofit client once), with host_url
 * pointed at it, and a wait that idles the main looper while the app's background calls finish.
 */
public final class TestBackend {

    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            backend = new Backend();
            try {
                backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        InstallSp.getInstance().setHostUrl(backend.url());
        return backend;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 30 s");
    }
}
