/*
 * Builds a centred popup that collects one piece of text. The constructor sets the layout and
 * gravity. onViewCreated then looks up the title and input views and wires the two buttons, after
 * which the chainable setters adjust texts and limits before show displays it. Cancel dismisses
 * without calling anything, while confirm reads the field's current text and passes it to whatever
 * listener was last set.
 */
package com.galrenex.basic.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.basic.ui.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A centred popup with a title, one text field, cancel and confirm; confirm hands the entered text
 * to the listener (the popup stays open, the listener decides).
 */
public class EditTextPopup extends BasePopupWindow {
    private TextView titleView;
    private EditText contentView;
    /**
     * Null until setEditTextListener is called; while it is null, pressing confirm does nothing.
     */
    private EditTextListener listener;

    public EditTextPopup(Context context) {
        super(context);
        setContentView(R.layout.quec_basic_ui_edit_text_pop);
        setPopupGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NonNull View root) {
        super.onViewCreated(root);
        titleView = root.findViewById(R.id.tv_title);
        contentView = root.findViewById(R.id.et_content);
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onTextConfirmed(contentView.getText().toString());
        });
    }

    /**
     * Like the other setters that use titleView or contentView, this dereferences a view found in
     * onViewCreated, so it must run after that callback.
     */
    public EditTextPopup setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public EditTextPopup setDefaultText(String text) {
        contentView.setText(text);
        return this;
    }

    public EditTextPopup setHint(String hint) {
        contentView.setHint(hint);
        return this;
    }

    public EditTextPopup setCancelText(String text) {
        ((TextView) findViewById(R.id.btn_cancel)).setText(text);
        return this;
    }

    public EditTextPopup setConfirmText(String text) {
        ((TextView) findViewById(R.id.btn_confirm)).setText(text);
        return this;
    }

    /** At most maxLength characters can be entered. */
    public EditTextPopup setMaxLength(int maxLength) {
        // Replaces any filters already on the field with this single one; LengthFilter cuts off
        // typed or pasted text beyond the limit, so with 10 an eleventh character is dropped.
        contentView.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public void setEditTextListener(EditTextListener listener) {
        this.listener = listener;
    }

    public void show() {
        showPopupWindow();
    }

    public interface EditTextListener {
        void onTextConfirmed(String text);
    }
}
