/*
 * Converts between decimal money strings and whole cents held in a long. Parsing reads the integer
 * and fraction parts separately; formatting pads the cents to two digits with a shared
 * DecimalFormat.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class MoneyFormat {

    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * 金额字符串 => 分
     */
    public static long parseMoneyToCents(String f) {
        // Null or empty input gives 0 cents, and any part that will not parse also counts as 0
        // through parseIntOrZero.
        if (TextUtils.isEmpty(f)) {
            return 0;
        }
        // Splits on a literal dot. Fraction digits past the second are dropped, not rounded, so
        // "12.345" gives 1200 + 34 = 1234.
        String[] arr = f.split("\\.");
        if (arr.length == 0) {
            // "." or "..."
            return 0;
        }
        if (arr.length == 1 || TextUtils.isEmpty(arr[1])) {
            // 123 or 123.
            return (long) parseIntOrZero(arr[0]) * 100;
        }
        // The fraction takes its sign from the integer part: "-1.5" gives -100 + (-1)*5*10 = -150,
        // and "-0.5" still gives -50.
        if (arr[1].length() == 1) {
            // 123.4
            return (long) parseIntOrZero(arr[0]) * 100
                    + (arr[0].startsWith("-") ? -1 : 1) * parseIntOrZero(arr[1]) * 10;
        }
        // 123.46
        return (long) parseIntOrZero(arr[0]) * 100
                + (arr[0].startsWith("-") ? -1 : 1) * parseIntOrZero(arr[1].substring(0, 2));
    }

    /**
     * 分 => 金额字符串
     */
    public static String formatCentsToMoney(long cents) {
        if (cents == 0) {
            return "0.00";
        } else if (cents < 100) {
            // Pads to two digits, so 5 gives "0.05".
            return "0." + twoDigitFormat.format(cents);
        } else if (cents % 100 == 0) {
            return (cents / 100) + ".00";
        }
        // 1234 gives "12" + "." + "34".
        return (cents / 100) + "."
                + twoDigitFormat.format(cents % 100);
    }

    /**
     * Any exception, such as one for "", "+" or a value beyond int range, yields 0.
     */
    private static int parseIntOrZero(String intString) {
        try {
            return Integer.parseInt(intString);
        } catch (Exception ignored) {
            return 0;
        }
    }
}
