/*
 * A centered popup with a title, a prefilled edit field, and confirm and cancel buttons. Confirm
 * passes the field's current text to the OnTextConfirmListener without dismissing, so the listener
 * decides when to close; cancel only dismisses.
 */
package com.galrenex.business.family.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.family.R;
import com.galrenex.business.family.databinding.QuecFamilyEditTextPopBinding;

import razerdp.basepopup.BasePopupWindow;

public class EditTextPopup extends BasePopupWindow {
    /**
     * Bound from the content view in onViewCreated and null before that.
     */
    private QuecFamilyEditTextPopBinding binding;
    private String contentText;
    private String title;
    private String hint;
    /**
     * May stay null, in which case confirm does nothing.
     */
    private OnTextConfirmListener listener;

    /**
     * The fields are assigned first so they are in place whenever onViewCreated calls initViews.
     */
    public EditTextPopup(Context context, String title, String hint, String contentText) {
        super(context);
        this.contentText = contentText;
        this.title = title;
        this.hint = hint;
        setContentView(R.layout.quec_family_edit_text_pop);
        setPopupGravity(Gravity.CENTER);
    }

    private void initViews() {
        binding.etContent.setText(contentText);
        binding.etContent.setHint(hint);
        binding.tvTitle.setText(title);
        // The listener is read at click time, so setEditTextListener can be called after the view
        // exists.
        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(binding.etContent.getText().toString());
            }
        });
        // Cancel never calls the listener.
        binding.btnCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecFamilyEditTextPopBinding.bind(contentView);
        initViews();
    }

    public void setEditTextListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the raw text, possibly empty; no trimming or validation happens here.
     */
    public interface OnTextConfirmListener {
        void onConfirm(String text);
    }

    public void setContentText(String contentText) {
        // binding exists only after onViewCreated has run. The field is updated too, so a later
        // initViews shows the same text.
        this.contentText = contentText;
        binding.etContent.setText(contentText);
    }
}
