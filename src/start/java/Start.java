/*
 * Runs one cold start of the app against a local Backend and saves what appears on screen. The
 * Backend is started first and its URL is set as the app's host and map address before any
 * activity is built. WelcomeActivity is then set up from a launcher intent, and the activity it
 * asks for is built from that recorded intent. The main looper is idled so that background
 * responses reach the screen, and the decor view is drawn into a bitmap and written as a PNG.
 */
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.ui.activitys.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend replacement, points host_url at it, launches WelcomeActivity as the
 * launcher would, follows it to the screen it opens, prints that screen and saves it as
 * target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        // Port 0 makes the system choose a free port; the URL that start returns becomes the app's
        // host.
        InstallSp.getInstance().setHostUrl(backend.start(0));
        InstallSp.getInstance().setMapUrl(backend.url() + "map");
        backend.seed();

        Intent launcher = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // Robolectric only records the activity that WelcomeActivity starts, so the intent is
        // taken from the application shadow and built by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is resolved from the intent's component name, so whichever screen comes next
        // is the one that gets drawn.
        Class<?> screen = Class.forName(next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) screen, next).setup().get();
        // There is no condition to wait on, so the loop always runs 100 rounds of idling with 20
        // ms sleeps, about 2 s, to let network callbacks post to the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        // The size is the laid-out decor view's; the qualifiers give 360 by 640 dp at xhdpi (2x),
        // so a full-screen decor is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getSimpleName() + " (picture: target/start.png)");
        backend.stop();
    }
}
