package util;

import java.math.BigDecimal;

/** Number checks and exact decimal sums of the texts the value editors show. */
public final class QuecStringUtil {
    private QuecStringUtil() {
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isFloat(String s) {
        try {
            return !Float.isNaN(Float.parseFloat(s));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isDouble(String s) {
        try {
            return !Double.isNaN(Double.parseDouble(s));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** a + b in decimal, e.g. "0.1" + "0.2" = "0.3". */
    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    /** a - b in decimal. */
    public static String subtract(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
    }
}
