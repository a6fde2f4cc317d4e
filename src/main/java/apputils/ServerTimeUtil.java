package apputils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's date as "yyyy-MM-dd HH:mm:ss" (the cloud and the phone share the clock here). */
public final class ServerTimeUtil {
    private ServerTimeUtil() {
    }

    public static String getServerDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
