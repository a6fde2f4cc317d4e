/*
 * A confirm dialog built from a layout resource, with setters for the title, the message's look
 * and the two buttons. The constructor sets the content before it looks up the four text views, so
 * each setter works on views that already exist and can run before or after show.
 */
package tipdialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.basic.ui.R;

/** A dialog asking to confirm: a title, a message, and a confirm and a cancel button. */
public class TipDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The lookups below search the layout set here, so the content must be set before them.
        setContentView(R.layout.quec_basic_ui_tip_dialog);
        titleView = findViewById(R.id.tv_tip_title);
        messageView = findViewById(R.id.tv_tip_message);
        confirmView = findViewById(R.id.tv_tip_confirm);
        cancelView = findViewById(R.id.tv_tip_cancel);
    }

    public void setTipTitle(String title) {
        titleView.setText(title);
    }

    /** The message in [sizeSp] and [color], centred when [center]. */
    public void setMessage(String message, int sizeSp, int color, boolean center) {
        messageView.setText(message);
        // sizeSp is taken as scaled pixels, so the message follows the user's font size setting.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        messageView.setTextColor(color);
        // START follows the layout direction, so left-aligned text flips in right-to-left locales.
        messageView.setGravity(center ? Gravity.CENTER : Gravity.START);
    }

    public void setConfirmButton(String text, int color, View.OnClickListener listener) {
        // A null text leaves the layout's text as it is, but the color and listener are always
        // replaced; a null listener drops any earlier one.
        if (text != null) confirmView.setText(text);
        confirmView.setTextColor(color);
        confirmView.setOnClickListener(listener);
    }

    /** A null text keeps the default "Cancel". */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (text != null) cancelView.setText(text);
        cancelView.setOnClickListener(listener);
    }
}
