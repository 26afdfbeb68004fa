package unnamed;

import com.bramelix.yingsi.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time and image helpers. Row times (firstTime) come from the server in seconds.
 */
public class DateFormatUtils {

    /**
     * Current time in milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Glide's shared bitmap pool, for transformations that recycle bitmaps.
     */
    public static BitmapPool getBitmapPool() {
        return Glide.get(App.getContext()).getBitmapPool();
    }

    /**
     * Short time of a row: 刚刚, x分钟前, x小时前 within a day, then MM-dd this year, else yyyy-MM-dd.
     *
     * @param time seconds
     */
    public static String format(long time) {
        long millis = time * 1000L;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
        }
        return formatDate(time);
    }

    /**
     * Date of a row as yyyy-MM-dd.
     *
     * @param time seconds
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000L));
    }
}
