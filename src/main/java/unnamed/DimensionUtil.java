/*
 * Returns two fifths of a width, multiplying before dividing: 7 gives 14 / 5 = 2.
 */
package unnamed;

public class DimensionUtil {

    public static int twoFifthsOf(int width) {
        return width * 2 / 5;
    }
}
