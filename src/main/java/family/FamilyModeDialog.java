/*
 * Builds a plain vertical column of three buttons in code and routes each tap to the listener the
 * caller set for it. The three listener fields start null and are filled only by the setters; a
 * tap whose listener is still null does nothing. No button dismisses the dialog by itself, so
 * closing is left to the listener.
 */
package family;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrenex.business.family.R;

/** Explains family mode: "go" turns it on, "learn more" opens the help page, "quit" closes. */
public class FamilyModeDialog extends Dialog {
    public interface GoFamilyClickListener {
        void onClick();
    }

    public interface LearnMoreClickListener {
        void onClick();
    }

    public interface QuitClickListener {
        void onClick();
    }

    private GoFamilyClickListener goFamily;
    private LearnMoreClickListener learnMore;
    private QuitClickListener quit;

    public FamilyModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Each lambda reads its field when the button is tapped, not when the view is built, so a
        // listener set after onCreate still takes effect.
        root.addView(button(R.string.quec_family_mode_go, () -> { if (goFamily != null) goFamily.onClick(); }));
        root.addView(button(R.string.quec_family_mode_learn_more, () -> { if (learnMore != null) learnMore.onClick(); }));
        root.addView(button(R.string.quec_family_mode_quit, () -> { if (quit != null) quit.onClick(); }));
        setContentView(root);
    }

    /**
     * Turns a string resource id and an action into a Button whose click runs the action; the
     * clicked View is ignored.
     */
    private Button button(int text, Runnable action) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        return b;
    }

    public void setOnGoFamilyClickListener(GoFamilyClickListener l) {
        goFamily = l;
    }

    public void setOnLearnMoreClickListener(LearnMoreClickListener l) {
        learnMore = l;
    }

    public void setOnQuitClickListener(QuitClickListener l) {
        quit = l;
    }
}
