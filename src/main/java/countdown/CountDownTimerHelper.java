package countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galrenex.business.login.R;

/**
 * Resend countdown on a text view: while it runs the view shows the seconds left and does not
 * take clicks; at the end it offers to resend again.
 */
public class CountDownTimerHelper extends CountDownTimer {
    private final TextView view;

    /** startNow false: nothing happens until start(). */
    public CountDownTimerHelper(TextView view, long millisInFuture, long countDownInterval, boolean startNow) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        if (startNow) {
            start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setText(view.getContext().getString(R.string.quec_login_code_get_again_by_time,
                String.valueOf((millisUntilFinished + 999) / 1000)));
        view.setTextColor(view.getContext().getResources().getColor(R.color.quec_login_verification_color));
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        view.setText(view.getContext().getString(R.string.quec_login_code_get_again));
        view.setTextColor(view.getContext().getResources().getColor(com.galrenex.ui.config.R$color.M1));
    }
}
