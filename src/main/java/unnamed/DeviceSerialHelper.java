package unnamed;

import android.os.Build;

/**
 * The device serial number reported with the push registration.
 */
public class DeviceSerialHelper {

    private static final DeviceSerialHelper instance = new DeviceSerialHelper();

    public static DeviceSerialHelper getInstance() {
        return instance;
    }

    private DeviceSerialHelper() {
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }
}
