package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ContextUtils {

    /**
     * The activity itself, as a Context.
     */
    public static Context getContext(Activity activity) {
        return activity;
    }

    /**
     * The distribution channel from the manifest meta-data "CHANNEL"; "default" when it is absent.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("getChannel: " + e);
        }
        return "default";
    }
}
