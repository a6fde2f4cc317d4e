/*
 * The dialog builds a title, a 24-hour TimePicker and a confirm button in code. setTime presets
 * the picker from a "HH:mm" string. Confirm formats the picked hour and minute the same way,
 * passes the result to the listener if one is set, and always dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrenex.business.automate.R;

import java.util.Locale;

/** Picks a time of day ("HH:mm", 24 hours) and hands it to the listener on confirm. */
public class TimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private final TextView titleView;
    private final TimePicker picker;
    private OnTimeSelectedListener listener;

    public TimePickerDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText(R.string.quec_sure);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // Locale.US keeps ASCII digits, and the zero padding turns 7 and 5 into "07:05".
                listener.onTimeSelected(String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()));
            }
            dismiss();
        });
        content.addView(titleView);
        content.addView(picker);
        content.addView(confirm);
        setContentView(content);
    }

    /** Presets the picker with "HH:mm". */
    public void setTime(String time) {
        if (TextUtils.isEmpty(time)) return;
        // The text needs both parts: "7:05" sets hour 7 and minute 5, while an empty value leaves
        // the picker unchanged.
        String[] parts = time.split(":");
        picker.setHour(Integer.parseInt(parts[0].trim()));
        picker.setMinute(Integer.parseInt(parts[1].trim()));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TimePickerDialog setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
        return this;
    }
}
