/*
 * Groups runtime-permission helpers built on EasyPermissions with a MaterialDialog prompt that
 * sends the user to a settings screen. The checks and the list getters name matching sets: a
 * four-permission group and a storage-plus-camera pair. A change to one set must be repeated in
 * its check and in its getters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {

    public static void showSettingsDialog(final Activity activity, String message) {
        new MaterialDialog.Builder(activity)
                .title("权限申请")
                .content(message)
                .negativeText("取消")
                .positiveText("去设置")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = ResourceUtils.getSettingsIntent(activity);
                        // The settings intent is started only when some activity resolves it;
                        // otherwise the positive button does nothing.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                })
                .show();
    }

    public static boolean hasAllPermissions(Context context) {
        // Returns true only when all four permissions are granted, because
        // EasyPermissions.hasPermissions requires every listed permission.
        return EasyPermissions.hasPermissions(context, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
    }

    public static String[] getPermissions() {
        return new String[]{
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO"
        };
    }

    public static List<String> getPermissionList() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        // getStoragePermissions returns a mutable ArrayList instead.
        return Arrays.asList(new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"});
    }

    public static boolean hasStorageAndCamera(Context context) {
        return EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
    }

    public static List<String> getStoragePermissions() {
        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        List<String> perms = new ArrayList<>();
        perms.add("android.permission.WRITE_EXTERNAL_STORAGE");
        perms.add("android.permission.CAMERA");
        return perms;
    }

    public static boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return EasyPermissions.hasPermissions(context, "android.permission.READ_PHONE_STATE");
    }
}
