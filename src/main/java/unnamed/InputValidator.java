/*
 * Checks login form fields in a fixed order. On the first failed check it shows a toast with the
 * matching string resource and returns false. True means every check passed and no toast was
 * shown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bramelix.yingsi.R;

public class InputValidator {
    public static boolean validateMobile(Context context, String mobile) {
        Resources resources = context.getResources();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(resources.getString(R.string.please_input_mobile));
            return false;
        }

        // Format checking is delegated to PhoneValidator and runs only once the input is known to
        // be non-empty.
        if (!PhoneValidator.isValid(mobile)) {
            ToastUtil.show(resources.getString(R.string.please_check_mobile));
            return false;
        }

        return true;
    }

    public static boolean validateMobileCode(Context context, String code) {
        Resources resources = context.getResources();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(resources.getString(R.string.please_input_mobile_code));
            return false;
        }

        return true;
    }

    public static boolean validatePassword(Context context, String password) {
        Resources resources = context.getResources();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(resources.getString(R.string.please_input_pwd));
            return false;
        }

        // Length bounds are inclusive: 6 and 15 characters pass, while 5 or 16 fail.
        if (password.length() < 6 || password.length() > 15) {
            ToastUtil.show(resources.getString(R.string.please_check_pwd_length));
            return false;
        }

        return true;
    }
}
