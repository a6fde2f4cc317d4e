/*
 * Bottom-anchored, full-width dialog that lets the user pick one weekday from a non-cyclic wheel.
 * The choice is kept as a one-based string, with Monday as "1" and Sunday as "7", matching the
 * order of the wheel items. setSelectedDay only affects the starting position if called before the
 * dialog is first created, because the wheel reads it during onCreate. Confirming closes the
 * dialog and passes the current string to the listener; the back button just closes it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.picker.ListAdapter;
import com.contrarywind.view.WheelView;
import com.galrenex.business.automate.R;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import java.util.ArrayList;
import java.util.List;

import schedule.WeekDays;

/**
 * 周几选择的dialog
 */
public class WeekSelectDialog extends Dialog {

    /**
     * One-based day string; null or empty until set, then defaulted to "1" when the wheel is
     * built.
     */
    private String selectedDay;
    private Context context;

    private OnWeekSelectedListener listener;

    private ImageView backButton;

    private TextView sureButton;

    public WeekSelectDialog(@NonNull Context context) {
        this(context, R.style.quec_scene_BottomDialog);
        this.context = context;
    }

    public WeekSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.quec_auto_select_week_dialog);

        setupWindow();
        setupViews();
        initData();
        setupListeners();
    }

    private void setupWindow() {

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Display d = wm.getDefaultDisplay();
        // Stretches the dialog to the full display width so it spans the bottom edge.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void setupViews() {

        backButton = findViewById(R.id.ivBack);
        sureButton = findViewById(R.id.tv_sure);

        setupWheelView();

        // The divider line is hidden in dark mode and shown otherwise.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(getContext())) {
            findViewById(R.id.viewLine).setVisibility(View.GONE);
        } else {
            findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
        }
    }


    private void initData() {
    }

    private void setupListeners() {
        backButton.setOnClickListener(v -> {
            cancel();
        });
        sureButton.setOnClickListener(v -> {
            // The listener gets selectedDay as last updated by the wheel, or the initial value if
            // the user never scrolled.
            cancel();
            if (listener != null) {
                listener.onWeekSelected(selectedDay);
            }
        });
    }

    private void setupWheelView() {
        List<String> weekDays = new ArrayList<>();
        weekDays.add(context.getString(R.string.quec_monday));
        weekDays.add(context.getString(R.string.quec_tuesday));
        weekDays.add(context.getString(R.string.quec_wednesday));
        weekDays.add(context.getString(R.string.quec_thursday));
        weekDays.add(context.getString(R.string.quec_friday));
        weekDays.add(context.getString(R.string.quec_saturday));
        weekDays.add(context.getString(R.string.quec_sunday));

        int index;
        // With no preset day the wheel starts on Monday and the value becomes "1", so confirming
        // without scrolling still reports a day.
        if (TextUtils.isEmpty(selectedDay)) {
            index = 0;
            selectedDay = "1";
        } else {
            // For "3" the mask is 1 << 2 = 4, and the index is the list position of the name
            // WeekDays returns for 4; indexOf yields -1 if that name is not among the seven
            // strings, and a non-numeric value makes parseInt throw.
            index = weekDays.indexOf(WeekDays.getWeekDayName(1 << (Integer.parseInt(selectedDay) - 1)));
        }

        WheelView wheelViewWeek = findViewById(R.id.wheelViewWeek);
        wheelViewWeek.setTextSize(16);
        wheelViewWeek.setLineSpacingMultiplier(2.4f);
        wheelViewWeek.setItemsVisibleCount(5);
        wheelViewWeek.setCyclic(false);
        wheelViewWeek.setCurrentItem(index);
        wheelViewWeek.setAdapter(new ListAdapter<>(weekDays));
        wheelViewWeek.setOnItemSelectedListener(position -> {
            // Position 0 becomes "1", keeping the same one-based numbering used when reading the
            // initial value.
            selectedDay = String.valueOf(position + 1);
        });
    }

    public void setSelectedDay(String selectedDay) {
        this.selectedDay = selectedDay;
    }

    public WeekSelectDialog setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(String day);
    }
}
