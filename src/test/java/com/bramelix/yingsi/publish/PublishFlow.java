package com.bramelix.yingsi.publish;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.account.LoginFlow;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.core.service.AppService;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.CameraSegmentRecordFragment;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import backend.State;
import unnamed.PasswordEncryptor;
import unnamed.RetrofitProvider;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the publish tests: a user logged in through the login screen, the device's
 * gallery (a media store the test fills) and position, and the publish screen reached from
 * MainActivity's publish button.
 */
final class PublishFlow {

    private static int serial;
    /** The rows the media store answers: DATA path, MIME type, duration (ms). */
    static final List<Object[]> gallery = new ArrayList<>();

    /** The backend, with the app's client and the map host pointed at it. */
    static Backend backend() {
        Backend backend = TestBackend.get();
        gallery.clear();
        InstallSp.getInstance().setMapUrl(backend.url() + "map");
        RetrofitProvider.getRetrofit();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return backend;
    }

    /** A new user logged in by phone and password on LoginActivity (as a guest tapping publish). */
    static State.User login(Backend backend) throws Exception {
        LoginSp.getInstance().setLogin(false);
        backend.state.config.addProperty("captchaSignIn", 0);
        State.User user = backend.state.newUser();
        user.mobile = String.format("1370000%04d", ++serial);
        user.password = PasswordEncryptor.encrypt("secret1");
        user.nickName = "发布者" + serial;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish_btn).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LoginFlow.logIn(login, user);
        return user;
    }

    /** Grants what the publish screens ask for and puts the device at the given position. */
    static void device(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** MainActivity's publish button, logged in: the publish screen. */
    static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The gallery page of the publish screen, its grid loaded and laid out. */
    static RecyclerView grid(YingsiPublishActivity publish, int rows) throws Exception {
        YingsiPublishImageFragment gallery = fragment(publish, YingsiPublishImageFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == rows);
        return layout(grid);
    }

    /** Lays a list out now (no frames are drawn here), so its rows can be tapped. */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** From MainActivity's publish button: the first count gallery items chosen, next, compose. */
    static YingsiPublishImageActivity compose(int count) throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.main_publish_btn));
        YingsiPublishActivity publish = open(YingsiPublishActivity.class, main);
        RecyclerView grid = grid(publish, gallery.size());
        for (int i = 0; i < count; i++) {
            click(grid.getChildAt(i));
        }
        click(fragment(publish, YingsiPublishImageFragment.class).getView().findViewById(R.id.next));
        TestBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        return open(YingsiPublishImageActivity.class, publish);
    }

    /** Taps the view showing this text, or the nearest parent that takes the tap. */
    static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The view showing this text (a toolbar menu, a row). */
    static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the service the app started, as the system would. */
    static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            throw new AssertionError("no service started");
        }
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
    }

    /** Holds the camera's record button down for ms (the first segment starts 500 ms in). */
    static void hold(View record, long ms) {
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The device's decoder would read the camera's joined video: its facts are fed here by hand. */
    static void decodable(CameraSegmentRecordFragment camera) throws Exception {
        Field output = CameraSegmentRecordFragment.class.getDeclaredField("outputPath");
        output.setAccessible(true);
        DataSource video = DataSource.toDataSource((String) output.get(camera));
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
    }

    /** An image file of one colour in the gallery. */
    static File image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        gallery.add(new Object[] {file.getAbsolutePath(), "image/jpeg", 0L});
        return file;
    }

    /** A video file in the gallery (bytes only: no decoder runs here). */
    static File video(String name, long durationMs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        gallery.add(new Object[] {file.getAbsolutePath(), "video/mp4", durationMs});
        return file;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static ShadowActivity shadow(Activity activity) {
        return shadowOf(activity);
    }

    /** The device's media store: the gallery rows, newest first as the query asks. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = gallery.size() - 1; i >= 0; i--) {
                Object[] row = gallery.get(i);
                File file = new File((String) row[0]);
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns._ID: values[c] = i + 1; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: values[c] = file.getName(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: values[c] = row[1]; break;
                        case MediaStore.MediaColumns.DATA: values[c] = row[0]; break;
                        case MediaStore.Images.ImageColumns.BUCKET_ID: values[c] = "1"; break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: values[c] = "Camera"; break;
                        case MediaStore.MediaColumns.SIZE: values[c] = file.length(); break;
                        case MediaStore.Video.VideoColumns.DURATION: values[c] = row[2]; break;
                        default: values[c] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
