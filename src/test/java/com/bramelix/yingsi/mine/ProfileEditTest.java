/*
 * Tests the profile editor opened from the me tab's edit button. It covers avatar, gender and
 * birthday saved together, an avatar upload that fails, and nickname and signature editing on
 * their own screens. A fresh backend and login are set up before each test. Tests read both the
 * backend user and UserInfoSp to confirm a save reached the server and the local copy. The count
 * of self/info/set calls shows when a rejected input sent nothing.
 */
package com.bramelix.yingsi.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.home.EditUserNameActivity;
import com.bramelix.yingsi.ui.activitys.home.EditUserSynopsisActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.mine.EditUserInfoActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;
import backend.State;
import cn.addapp.pickers.widget.WheelView;

import static com.bramelix.yingsi.mine.MineFlow.calls;
import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.mine.MineFlow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile, the nickname and the signature, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Set again by logIn before every test. main is the screen the user logged in on, and the
     * editor is opened from it.
     */
    private Backend backend;
    private State.User me;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        backend = MineFlow.backend();
        me = MineFlow.user(backend, "旧名字");
        me.signature = "旧签名";
        main = MineFlow.logIn(backend, me);
    }

    private EditUserInfoActivity openEditor() throws Exception {
        // mineTab waits for the counts to arrive before the edit button is tapped.
        click(MineFlow.mineTab(main).getView().findViewById(R.id.edit_me_image_view));
        return MineFlow.next(main, EditUserInfoActivity.class);
    }

    private static void done(BaseLayoutActivity screen) {
        // On each editing screen, save is the first view in the toolbar's right menu container.
        click(screen.getToolbar().getRightMenuContainer().getChildAt(0));
    }

    private static File jpeg(File file, int color) throws Exception {
        // Writes a 64 by 64 JPEG of one colour. Different colours keep the gallery pick and the
        // crop output apart when bytes are compared.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks an album image and crops it (the gallery's and the crop's answers are fed by hand). */
    private static byte[] pickAlbumImage(EditUserInfoActivity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // The pick intent is registered with a made-up gallery app, so the package manager reports
        // something that can handle it. Storage permission is granted so no prompt interrupts the
        // flow.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.media";
        app.activityInfo.name = "com.example.media.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(screen.findViewById(R.id.edit_user_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_btn));
        // Neither the gallery nor the cropper runs here. Each request for a result is answered by
        // hand with a file the test writes.
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        File picked = jpeg(new File(screen.getCacheDir(), "picked.jpg"), Color.RED);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the app starts UCrop with an output URI. A blue JPEG is written at that
        // URI as the crop's output, and its bytes are returned to compare with what gets uploaded.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] avatar = Files.readAllBytes(jpeg(new File(cropped.getPath()), Color.BLUE).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        return avatar;
    }

    @Test
    public void avatarSexAndBirthdayAreSaved() throws Exception {
        EditUserInfoActivity screen = openEditor();
        byte[] avatar = pickAlbumImage(screen);
        click(screen.findViewById(R.id.user_sex_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sex_choice_women_btn));
        click(screen.findViewById(R.id.birthday_layout));
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((WheelView) birthday.findViewById(R.id.year_wheel_view)).setCurrentItem(95);
        ((WheelView) birthday.findViewById(R.id.month_wheel_view)).setCurrentItem(4);
        ((WheelView) birthday.findViewById(R.id.day_wheel_view)).setCurrentItem(19);
        // Month and day wheel indexes are zero-based: 4 and 19 give May 20. Year index 95 gives
        // 1995, as checked below.
        click(birthday.findViewById(R.id.done_btn));
        assertEquals("女", text(screen.getWindow().getDecorView(), R.id.user_sex_view));

        done(screen);

        TestBackend.waitFor(screen::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        // The women choice is stored as gender 2, both on the server and locally.
        assertEquals(2, me.gender);
        assertEquals("1995-05-20", me.birthDayString);
        // The avatar URL begins with the backend's URL, and the rest is the key the uploaded file
        // is stored under. Those stored bytes must equal the blue crop.
        assertArrayEquals(avatar, backend.state.files.get(me.avatar.substring(backend.url().length())));
        assertEquals(me.avatar, UserInfoSp.getInstance().getAvatar());
        assertEquals(2, UserInfoSp.getInstance().getGender());
    }

    @Test
    public void aFailedAvatarUploadIsToldAndSavesNothing() throws Exception {
        EditUserInfoActivity screen = openEditor();
        pickAlbumImage(screen);
        int sent = calls("self/info/set");
        // The old base URL is kept so the finally block can restore it even when the wait fails,
        // leaving later requests working.
        String url = backend.state.baseUrl;
        // The upload slots handed out now point at an address where no storage answers.
        backend.state.baseUrl = "http://127.0.0.1:9/";
        try {
            done(screen);
            TestBackend.waitFor(() -> ShadowToast.showedToast("头像上传失败"));
        } finally {
            backend.state.baseUrl = url;
        }

        // After the failure toast, no profile save was sent, the editor stays open and the avatar
        // remains empty.
        TestBackend.waitFor(() -> true);
        assertEquals(sent, calls("self/info/set"));
        assertFalse(screen.isFinishing());
        assertEquals("", me.avatar);
    }

    @Test
    public void nicknameIsCheckedThenSaved() throws Exception {
        EditUserInfoActivity editor = openEditor();
        click(editor.findViewById(R.id.user_nickname_layout));
        EditUserNameActivity screen = MineFlow.next(editor, EditUserNameActivity.class);
        EditText name = screen.findViewById(R.id.username);
        // The counter shows the current nickname's length over a limit of 12; 旧名字 has 3
        // characters.
        assertEquals("3/12", text(screen.getWindow().getDecorView(), R.id.username_number_view));
        int sent = calls("self/info/set");

        // Three rejections in turn, each with its own toast: a name with a space, an empty name,
        // and a name equal to the current one. None of them reaches the server.
        name.setText("新 名字");
        done(screen);
        assertEquals("昵称不能包含空格", ShadowToast.getTextOfLatestToast());
        name.setText("");
        done(screen);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("旧名字");
        done(screen);
        assertEquals("昵称没有修改", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> true);
        assertEquals(sent, calls("self/info/set"));

        // A valid new name saves, closes the screen and updates both the backend and UserInfoSp.
        name.setText("新名字");
        done(screen);

        TestBackend.waitFor(screen::isFinishing);
        assertEquals("新名字", me.nickName);
        assertEquals("新名字", UserInfoSp.getInstance().getNickname());
    }

    @Test
    public void signatureIsCheckedThenSavedTrimmed() throws Exception {
        EditUserInfoActivity editor = openEditor();
        click(editor.findViewById(R.id.trades_layout));
        EditUserSynopsisActivity screen = MineFlow.next(editor, EditUserSynopsisActivity.class);
        EditText signature = screen.findViewById(R.id.synopsis_content_view);
        assertEquals("旧签名", signature.getText().toString());
        int sent = calls("self/info/set");

        // Whitespace alone counts as empty, and the old signature plus a trailing space counts as
        // unchanged. So the text is trimmed before both checks.
        signature.setText("   ");
        done(screen);
        assertEquals("个性签名不能为空", ShadowToast.getTextOfLatestToast());
        signature.setText("旧签名 ");
        done(screen);
        assertEquals("个性签名没有修改", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> true);
        assertEquals(sent, calls("self/info/set"));

        // The counter counts the untrimmed text: 4 characters plus 2 spaces make 6 of 200. The
        // saved signature is trimmed.
        signature.setText(" 每天一张 ");
        assertEquals("6/200", text(screen.getWindow().getDecorView(), R.id.synopsis_number_view));
        done(screen);

        TestBackend.waitFor(screen::isFinishing);
        assertEquals("每天一张", me.signature);
        assertTrue(UserInfoSp.getInstance().getSignature().equals("每天一张"));
    }
}
