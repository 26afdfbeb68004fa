/*
 * Checks the profile screen the app opens after registration: an avatar from the album or the
 * camera handed on to uCrop, the nickname, the birthday wheels, the sex choice and the skip
 * action. register and registerScreen sign up a new number through the login screen's register tab
 * and build the profile screen from the intent the app started. Gallery, camera and crop never
 * run; the tests write the image files themselves and answer those intents by hand with
 * receiveResult or callOnActivityResult. Server effects are read from the backend's State and from
 * its call log, which also shows when no profile request was sent.
 */
package com.bramelix.yingsi.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.account.LoginRecommendUserActivity;
import com.bramelix.yingsi.ui.activitys.account.PerfectUserInfoActivity;
import com.bramelix.yingsi.ui.activitys.account.fragments.RegisterFragment;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import backend.Backend;
import backend.State;
import cn.addapp.pickers.widget.WheelView;
import unnamed.LoginHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile after registering. */
@RunWith(RobolectricTestRunner.class)
public class PerfectUserInfoTest {

    private Backend backend;

    @Before
    public void guest() throws Exception {
        backend = LoginFlow.backend();
        // FileProvider keeps the folders it shares from the first test; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with a null target.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Registers a new number on the register tab; the app then opens the profile screen. */
    static PerfectUserInfoActivity register(final Backend backend, final String mobile) throws Exception {
        return registerScreen(backend, mobile).get();
    }

    /** As register, with the controller that drives the profile screen's lifecycle. */
    static ActivityController<PerfectUserInfoActivity> registerScreen(final Backend backend, final String mobile) throws Exception {
        final LoginActivity login = LoginFlow.openLogin(backend);
        View form = LoginFlow.fragment(login, RegisterFragment.class).getView();
        LoginFlow.type(form, R.id.mobile, mobile);
        click(form.findViewById(R.id.btn_get_mobile_code));
        // Polls until the backend has recorded a signup code for this number, then types that code
        // into the form.
        TestBackend.waitFor(() -> backend.state.lastCode("signup", mobile) != null);
        LoginFlow.type(form, R.id.mobile_code, backend.state.lastCode("signup", mobile));
        LoginFlow.type(form, R.id.password, "secret1");
        click(form.findViewById(R.id.btn_register));
        // The profile screen's intent is taken only after the login screen has closed.
        LoginFlow.waitUntilClosed(login);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Cleared so that later reads on the login screen do not return this intent again.
        shadowOf(login).clearNextStartedActivities();
        // Built from the app's own intent, so whatever the app passes to the profile screen
        // arrives.
        return Robolectric.buildActivity(PerfectUserInfoActivity.class, next).setup();
    }

    /** An app that answers the intent, and the permissions the user granted. */
    private static void install(Intent intent, String... permissions) {
        // Robolectric's package manager resolves only intents it has been told about; this entry
        // makes the given pick or capture intent resolvable.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.media";
        app.activityInfo.name = "com.example.media.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
        // Granted up front, so the app finds the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A tap; ButterKnife ignores the next one until the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File jpeg(File file, int color, int size) throws Exception {
        // Creates a square of one solid colour; the size is what later tells the picked image and
        // the cropped image apart.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the same file so the caller can chain on it.
        return file;
    }

    /**
     * Picks an image in the album and crops it; the gallery's answer and the crop's output are
     * fed by hand (no gallery app, and uCrop's native code does not run here). Returns the
     * cropped image.
     */
    private static byte[] pickAlbumImage(PerfectUserInfoActivity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        install(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(screen.findViewById(R.id.edit_user_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_btn));
        // The first request is the album pick, which must be an ACTION_PICK.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = jpeg(new File(screen.getCacheDir(), "picked.jpg"), Color.RED, 64);
        // Answers the pick with the file's Uri in the result data, as a gallery returns it.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The app then asks uCrop to crop the picked image.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The app chooses where the crop output goes; nothing else writes it, so the test writes a
        // 48-pixel blue image there before answering.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] avatar = Files.readAllBytes(jpeg(new File(cropped.getPath()), Color.BLUE, 48).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        return avatar;
    }

    @Test
    public void avatarNicknameBirthdayAndSexReachTheServer() throws Exception {
        String mobile = LoginFlow.newMobile();
        PerfectUserInfoActivity screen = register(backend, mobile);
        State.User user = backend.state.userByMobile(mobile);
        byte[] avatar = pickAlbumImage(screen);
        ImageView preview = screen.findViewById(R.id.edit_user_view);
        // Waits for a rounded preview; a width of 48 shows it is the cropped image, not the
        // 64-pixel picked one.
        TestBackend.waitFor(() -> preview.getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals(48, ((RoundedBitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        LoginFlow.type(screen.getWindow().getDecorView(), R.id.input_nick_name_view, "小映");
        TextView shown = screen.findViewById(R.id.click_choice_birthday_view);
        click(shown);
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((WheelView) birthday.findViewById(R.id.year_wheel_view)).setCurrentItem(95);
        ((WheelView) birthday.findViewById(R.id.month_wheel_view)).setCurrentItem(4);
        ((WheelView) birthday.findViewById(R.id.day_wheel_view)).setCurrentItem(19);
        click(birthday.findViewById(R.id.done_btn));
        click(screen.findViewById(R.id.sex_girl_layout));
        // Wheel indexes 95, 4 and 19 show as 1995/05/20, so the year wheel is expected to start at
        // 1900 and the month and day wheels to count from zero.
        assertEquals("1995/05/20", shown.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sex_girl_check_view).getVisibility());

        // This button sends the whole profile.
        click(screen.findViewById(R.id.open_yinsi_btn));

        TestBackend.waitFor(() -> ShadowToast.showedToast("修改成功"));
        assertTrue(screen.isFinishing());
        assertEquals("小映", user.nickName);
        // The girl choice is expected to reach the server as gender 2.
        assertEquals(2, user.gender);
        // The server keeps the birthday with dashes, while the screen shows slashes.
        assertEquals("1995-05-20", user.birthDayString);
        // The avatar is stored as a full URL; cutting off the backend's base URL leaves the key of
        // the uploaded bytes, and those bytes must equal the cropped file.
        String path = user.avatar.substring(backend.url().length());
        assertArrayEquals(avatar, backend.state.files.get(path));
        // The recommended users screen is started first, then the main screen.
        assertEquals(LoginRecommendUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        PerfectUserInfoActivity screen = register(backend, LoginFlow.newMobile());
        ShadowActivity shadow = shadowOf(screen);
        // Taking a photo also needs the camera permission.
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        click(screen.findViewById(R.id.edit_user_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture_btn));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The app supplies the Uri the camera must write to; the file named by its last segment is
        // expected in the cache's images folder.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {1, 2, 3};
        Files.write(new File(screen.getCacheDir(), "images/" + output.getLastPathSegment()).toPath(), photo);
        // A camera that wrote to EXTRA_OUTPUT returns no data, so the result intent is null.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri source = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input must hold exactly the bytes the camera wrote, so the app passed that file
        // on.
        assertArrayEquals(photo, Files.readAllBytes(new File(source.getPath()).toPath()));
    }

    @Test
    public void cameraPhotoGoesToTheCropAfterTheScreenWasRecreated() throws Exception {
        ActivityController<PerfectUserInfoActivity> controller = registerScreen(backend, LoginFlow.newMobile());
        PerfectUserInfoActivity screen = controller.get();
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        click(screen.findViewById(R.id.edit_user_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture_btn));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {4, 5, 6};
        Files.write(new File(screen.getCacheDir(), "images/" + output.getLastPathSegment()).toPath(), photo);
        // The system takes the screen down while the camera runs, and builds it anew for the result.
        controller.recreate();
        // The result reaches the new instance with the original request code, so the photo's
        // location must have survived the recreation.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri source = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertArrayEquals(photo, Files.readAllBytes(new File(source.getPath()).toPath()));
    }

    @Test
    public void failedAvatarUploadSendsNoProfile() throws Exception {
        PerfectUserInfoActivity screen = register(backend, LoginFlow.newMobile());
        pickAlbumImage(screen);
        LoginFlow.type(screen.getWindow().getDecorView(), R.id.input_nick_name_view, "传不上");
        // Baseline count of profile calls, taken before the submit.
        int sent = Collections.frequency(backend.calls, "self/info/set");
        String url = backend.state.baseUrl;
        // The upload slots handed out now point at an address where no storage answers.
        backend.state.baseUrl = "http://127.0.0.1:9/";
        try {
            click(screen.findViewById(R.id.open_yinsi_btn));
            TestBackend.waitFor(() -> ShadowToast.showedToast("头像上传失败"));
        } finally {
            // Restored even if the toast never shows, so the backend goes back to handing out the
            // earlier address.
            backend.state.baseUrl = url;
        }

        // Waits once more before counting, so a profile call made after the toast is not missed.
        TestBackend.waitFor(() -> true);
        assertEquals(sent, Collections.frequency(backend.calls, "self/info/set"));
    }

    @Test
    public void emptyOrUnchangedNicknameIsRefused() throws Exception {
        String mobile = LoginFlow.newMobile();
        PerfectUserInfoActivity screen = register(backend, mobile);
        View root = screen.getWindow().getDecorView();
        int sent = Collections.frequency(backend.calls, "self/info/set");

        // A nickname of only spaces counts as empty.
        LoginFlow.type(root, R.id.input_nick_name_view, "  ");
        click(screen.findViewById(R.id.open_yinsi_btn));
        assertTrue(ShadowToast.showedToast("昵称不能为空"));

        // The nickname the server already holds counts as unchanged.
        LoginFlow.type(root, R.id.input_nick_name_view, backend.state.userByMobile(mobile).nickName);
        click(screen.findViewById(R.id.open_yinsi_btn));
        assertTrue(ShadowToast.showedToast("昵称没有修改"));

        TestBackend.waitFor(() -> true);
        // Neither refusal sent a profile call.
        assertEquals(sent, Collections.frequency(backend.calls, "self/info/set"));
    }

    @Test
    public void skipLogsInUnchangedAndShowsRecommendedUsers() throws Exception {
        PerfectUserInfoActivity screen = register(backend, LoginFlow.newMobile());
        int sent = Collections.frequency(backend.calls, "self/info/set");

        // The first item of the toolbar's right menu is the skip action.
        click(screen.getToolbar().getRightMenuContainer().getChildAt(0));

        assertTrue(screen.isFinishing());
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals(LoginRecommendUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Skipping keeps the registered profile as it is, so no self/info/set call is made.
        assertEquals(sent, Collections.frequency(backend.calls, "self/info/set"));
    }

    @Test
    public void birthdayCanBePickedAgain() throws Exception {
        PerfectUserInfoActivity screen = register(backend, LoginFlow.newMobile());
        TextView shown = screen.findViewById(R.id.click_choice_birthday_view);

        // Picks twice, with year index 90 and then 91, to check that the second pick replaces the
        // first.
        for (int year = 90; year <= 91; year++) {
            click(shown);
            Dialog birthday = ShadowDialog.getLatestDialog();
            ((WheelView) birthday.findViewById(R.id.year_wheel_view)).setCurrentItem(year);
            click(birthday.findViewById(R.id.done_btn));
        }

        // Only the year wheel moved, so month and day stay at index zero and show as 01/01, and
        // index 91 shows as 1991.
        assertEquals("1991/01/01", shown.getText().toString());
    }
}
