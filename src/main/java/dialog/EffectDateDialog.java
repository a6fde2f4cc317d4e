/*
 * The dialog builds its widgets in code: radio buttons for the four date types, seven weekday
 * boxes and one text field. Callers should set the type before the date, because setEffectDate
 * reads the checked button to decide how to parse the date. Confirm converts the checked state
 * back to a type and date string and dismisses the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrenex.business.automate.R;

/**
 * Picks the effective date of an automation: every day (type 0), every week on the ticked days
 * (type 1, a bit mask, bit 0 Monday), every month on a day (type 2), or one date (type 3,
 * "yyyy-MM-dd").
 */
public class EffectDateDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int type, String date);
    }

    private static final int[] DAYS = {R.string.quec_monday, R.string.quec_tuesday, R.string.quec_wednesday,
            R.string.quec_thursday, R.string.quec_friday, R.string.quec_saturday, R.string.quec_sunday};
    private static final int[] TYPES = {R.string.quec_automate_every_day, R.string.quec_automate_every_week,
            R.string.quec_automate_every_month, R.string.quec_automate_effect_date};

    private final RadioGroup typeGroup;
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private final EditText dateInput;
    private OnDateSelectedListener listener;

    public EffectDateDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        typeGroup = new RadioGroup(context);
        for (int type = 0; type < TYPES.length; type++) {
            RadioButton option = new RadioButton(context);
            // Ids are type + 1, which keeps each id above 0; id 2 is weekly.
            option.setId(type + 1);
            option.setText(TYPES[type]);
            typeGroup.addView(option);
        }
        content.addView(typeGroup);
        for (int day = 0; day < 7; day++) {
            dayBoxes[day] = new CheckBox(context);
            dayBoxes[day].setText(DAYS[day]);
            content.addView(dayBoxes[day]);
        }
        dateInput = new EditText(context);
        content.addView(dateInput);
        Button confirm = new Button(context);
        confirm.setText(R.string.quec_sure);
        confirm.setOnClickListener(v -> confirm());
        content.addView(confirm);
        setContentView(content);
    }

    public void setEffectDateType(int type) {
        typeGroup.check(type + 1);
    }

    public void setEffectDate(String date) {
        if (TextUtils.isEmpty(date)) return;
        // Only the weekly date is parsed as a mask, so it must be a decimal number; for example
        // "5" ticks Monday and Wednesday.
        if (typeGroup.getCheckedRadioButtonId() == 2) {
            int mask = Integer.parseInt(date);
            for (int day = 0; day < 7; day++) dayBoxes[day].setChecked((mask & (1 << day)) != 0);
        } else {
            dateInput.setText(date);
        }
    }

    public EffectDateDialog setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    private void confirm() {
        // With no button checked the id is -1, and max turns that into type 0, every day.
        int type = Math.max(0, typeGroup.getCheckedRadioButtonId() - 1);
        String date = "";
        if (type == 1) {
            int mask = 0;
            // Ticking Monday and Wednesday gives 1 | 4 = 5, sent as "5".
            for (int day = 0; day < 7; day++) if (dayBoxes[day].isChecked()) mask |= 1 << day;
            date = String.valueOf(mask);
        } else if (type > 1) {
            date = dateInput.getText().toString().trim();
        }
        if (listener != null) listener.onDateSelected(type, date);
        dismiss();
    }
}
