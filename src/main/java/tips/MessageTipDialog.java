/*
 * Builds a tip dialog in code: a padded vertical layout with the message above a row holding
 * Cancel and OK. Both buttons dismiss. OK then runs the Runnable that setOnConfirm stored last,
 * read at click time, so the action may be set after construction or after show. The setters
 * return the dialog for chaining.
 */
package tips;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** A tip with a message, Cancel and OK; OK dismisses and runs the confirm action. */
public class MessageTipDialog extends Dialog {
    private final TextView contentView;
    private Runnable onConfirm;

    public MessageTipDialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels for this screen's density, e.g. 16 × 2.0 = 32px; the cast drops any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(v -> {
            // Dismiss runs before the action, so an action that throws still leaves the dialog
            // closed.
            dismiss();
            if (onConfirm != null) onConfirm.run();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    public MessageTipDialog setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public MessageTipDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }
}
