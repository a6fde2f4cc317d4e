package schedule;

import android.text.TextUtils;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.automate.R;
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel;

import java.util.List;

/**
 * Week days of an automation's effective time. A weekly effective date is a bit mask of days (bit
 * 0 Monday ... bit 6 Sunday); a time condition's dayOfWeek lists its days as numbers "1,3"
 * (1 Monday ... 7 Sunday). Times are "HH:mm".
 */
public final class WeekDays {
    private static final int[] NAMES = {R.string.quec_monday, R.string.quec_tuesday, R.string.quec_wednesday,
            R.string.quec_thursday, R.string.quec_friday, R.string.quec_saturday, R.string.quec_sunday};

    private WeekDays() {
    }

    /** The names of the days in the mask, in week order. */
    public static String getWeekDayName(int mask) {
        StringBuilder names = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if ((mask & (1 << day)) != 0) {
                if (names.length() > 0) names.append(' ');
                names.append(QuecBaseApp.getInstance().getString(NAMES[day]));
            }
        }
        return names.toString();
    }

    /** Every time condition lies between the custom start and end (an end before the start runs past midnight). */
    public static boolean isTimeValid(List<QuecAutomationTimeModel> timeList, QuecAutomationPreconditionModel precondition) {
        if (timeList == null) return true;
        int start = minutes(precondition.getStartTime());
        int end = minutes(precondition.getEndTime());
        for (QuecAutomationTimeModel time : timeList) {
            if (TextUtils.isEmpty(time.getTime())) continue;
            int at = minutes(time.getTime());
            boolean inside = start <= end ? at >= start && at <= end : at >= start || at <= end;
            if (!inside) return false;
        }
        return true;
    }

    /** Every day of every time condition is one of the weekly effective days. */
    public static boolean isDateValid(List<QuecAutomationTimeModel> timeList, QuecAutomationPreconditionModel precondition) {
        if (timeList == null || TextUtils.isEmpty(precondition.getEffectDate())) return true;
        int mask = Integer.parseInt(precondition.getEffectDate());
        for (QuecAutomationTimeModel time : timeList) {
            if (TextUtils.isEmpty(time.getDayOfWeek())) continue;
            for (String day : time.getDayOfWeek().split(",")) {
                if ((mask & (1 << (Integer.parseInt(day.trim()) - 1))) == 0) return false;
            }
        }
        return true;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
