/*
 * A two-button confirmation dialog that collects its text, colors and click handlers through
 * chainable setters and applies them to the layout's views when the dialog is created. onCreate
 * inflates the layout, looks up the views, applies the stored content and wires the click
 * handlers, in that order. Setters called after that only change the fields until refreshViews
 * applies them again. The visibility setters act on the views directly, so the views must already
 * exist. show and dismiss run only while the owner Activity, taken from the constructor's context,
 * passes ActivityStateUtils.isActivityValid.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log.Logger;
import com.galrenex.basic.common.utils.ActivityStateUtils;
import com.galrenex.basic.ui.R;

public class ConfirmDialog extends Dialog {

    private String titleText;
    private String messageText;
    private String yesText;
    private String noText;
    private int yesTextColor;
    private int noTextColor;
    /**
     * A value of zero or false means "not set": applyContent leaves the layout's default in place
     * for any of these.
     */
    private int messageTextSize = 0;
    private int messageTextColor = 0;
    private boolean messageBold = false;
    private int messageGravity = 0;
    /**
     * Shown only when messageText is null, so a plain message takes precedence over this one.
     */
    private SpannableString spannableMessage;
    private MovementMethod movementMethod;
    private boolean cancelable = true;

    private TextView titleView;
    private TextView messageView;
    private TextView yesButton;
    private TextView noButton;
    private View dividerLine;
    private ConfirmDialog.OnYesClickListener yesListener;
    private ConfirmDialog.OnNoClickListener noListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.quec_basic_ui_MyDialog);
        attachActivity(context);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        attachActivity(context);
    }

    /**
     * Records the context as the owner activity so show and dismiss can check its state; a context
     * that is not an Activity sets no owner and only logs an error.
     */
    private void attachActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            super.setOwnerActivity((Activity) context);
        } else {
            Logger.e("QuecDialog needs context as Activity!!!");
        }

    }


    /**
     * Copies the stored fields onto the views, skipping null strings and zero numbers so the
     * layout's own text and colors stay. Each view is used without a null check, so initViews must
     * have run first. For example, setMessage("Delete?") plus setSpannableMessage(s, m) shows
     * "Delete?" and ignores both s and m.
     */
    private void applyContent() {
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (messageText != null) {
            messageView.setText(messageText);
            if (messageGravity != 0) {
                messageView.setGravity(messageGravity);
            }
            if (messageTextSize != 0) {
                messageView.setTextSize(messageTextSize);
            }
            if (messageTextColor != 0) {
                messageView.setTextColor(messageTextColor);
            }
            if (messageBold) {
                messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            if (spannableMessage != null) {
                messageView.setText(spannableMessage);
            }
            if (movementMethod != null) {
                messageView.setMovementMethod(movementMethod);
            }
        }
        if (yesText != null) {
            yesButton.setText(yesText);
        }
        if (noText != null) {
            noButton.setText(noText);
        }
        if (yesTextColor != 0) {
            yesButton.setTextColor(yesTextColor);
        }
        if (noTextColor != 0) {
            noButton.setTextColor(noTextColor);
        }
    }

    /**
     * The listener field is read when the click happens, so a listener replaced later still takes
     * effect. Neither handler dismisses the dialog, so a listener has to call dismiss itself to
     * close it.
     */
    private void setListeners() {
        yesButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (yesListener != null) {
                    yesListener.onClick();
                }
            }
        });
        noButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (noListener != null) {
                    noListener.onClick();
                }
            }
        });
    }

    private void initViews() {
        yesButton = findViewById(R.id.yes);
        dividerLine = findViewById(R.id.viewLine);
        noButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        // Lets a long plain message scroll inside its view; a movement method passed to
        // setSpannableMessage replaces this one.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * This acts on the view at once, so it must be called after onCreate has assigned yesButton.
     * The divider is hidden whenever either button's visibility is set, whatever value is passed.
     */
    public ConfirmDialog setYesButtonVisibility(int visibility) {
        yesButton.setVisibility(visibility);
        dividerLine.setVisibility(View.GONE);
        return this;
    }

    public ConfirmDialog setNoButtonVisibility(int visibility) {
        noButton.setVisibility(visibility);
        dividerLine.setVisibility(View.GONE);
        return this;
    }

    /**
     * A null text keeps the earlier or layout text, but the listener is always replaced, so
     * passing null removes the click handler.
     */
    public ConfirmDialog setYesButton(String text, OnYesClickListener yesClickListener) {
        if (text != null) {
            yesText = text;
        }
        yesListener = yesClickListener;
        return this;
    }

    /**
     * A color of 0 keeps the color already stored.
     */
    public ConfirmDialog setYesButtonStyled(String text, int textColor, OnYesClickListener yesClickListener) {
        if (text != null) {
            yesText = text;
        }
        if (textColor != 0) {
            yesTextColor = textColor;
        }
        yesListener = yesClickListener;
        return this;
    }

    public ConfirmDialog setNoButton(String text, int textColor, OnNoClickListener noClickListener) {
        if (text != null) {
            noText = text;
        }
        if (textColor != 0) {
            noTextColor = textColor;
        }
        noListener = noClickListener;
        return this;
    }

    public ConfirmDialog setNoAction(String text, OnNoClickListener noClickListener) {
        if (text != null) {
            noText = text;
        }
        noListener = noClickListener;
        return this;
    }

    /**
     * Takes 0 for visible and 1 for gone rather than the View constants. Any other value, or a
     * call made before the views exist, does nothing.
     */
    public void setMessageVisibility(int visibility) {
        if (messageView != null) {
            if (visibility == 0) {
                messageView.setVisibility(View.VISIBLE);
            } else if (visibility == 1) {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            if (visibility == 0) {
                titleView.setVisibility(View.VISIBLE);
            } else if (visibility == 1) {
                titleView.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Only stores the value; once the dialog has been created, call refreshViews to push it to the
     * view.
     */
    public ConfirmDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }


    public ConfirmDialog setSpannableMessage(SpannableString message, MovementMethod movementMethod) {
        this.spannableMessage = message;
        this.movementMethod = movementMethod;
        return this;
    }

    /**
     * Sets messageText, so a spannable message set earlier is no longer shown.
     */
    public ConfirmDialog setMessageStyle(String message, int textSize, int textColor, boolean bold) {
        this.messageText = message;
        this.messageTextSize = textSize;
        this.messageTextColor = textColor;
        this.messageBold = bold;
        return this;
    }

    public ConfirmDialog setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }



    /**
     * When the owner activity fails the validity check, the call is skipped and the dialog stays
     * on screen.
     */
    @Override
    public void dismiss() {
        if (ActivityStateUtils.isActivityValid(getOwnerActivity())) {
            super.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        if (cancelable) {//是否允许点击返回键
            super.onBackPressed();
        }


    }

    /**
     * Views must be looked up before applyContent and setListeners use them, which fixes this
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quec_basic_ui_dialog);
        // Touches outside the dialog never close it; only the back key, while cancelable, or an
        // explicit dismiss does.
        setCanceledOnTouchOutside(false);
        initViews();
        applyContent();
        setListeners();
    }


    public interface OnYesClickListener {
        void onClick();
    }

    public interface OnNoClickListener {
        void onClick();
    }


    @Override
    public void show() {
        if (ActivityStateUtils.isActivityValid(getOwnerActivity()))
            super.show();
    }


    /**
     * Re-applies the stored fields, but because null and zero are skipped, clearing a value does
     * not clear the view; setTitle(null) followed by this call keeps the previous title. Any
     * exception, including one thrown because the views have not been looked up yet, is rethrown
     * wrapped in a RuntimeException.
     */
    public void refreshViews() {
        try {
            applyContent();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



}
