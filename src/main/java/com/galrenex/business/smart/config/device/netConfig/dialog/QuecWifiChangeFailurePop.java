package com.galrenex.business.smart.config.device.netConfig.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigChangeFailurePopBinding;

import popup.PopupCallback;

public class QuecWifiChangeFailurePop extends CenterPopup<String> {

    /**
     * Must stay without an initializer. One would run after super(...) and overwrite the value
     * assigned in onViewCreated.
     */
    private QuecSmartConfigChangeFailurePopBinding binding;
    PopupCallback<QuecWifiChangeFailurePop> callback;
    private final View.OnClickListener onSureClickListener;

    public QuecWifiChangeFailurePop(Context context, PopupCallback<QuecWifiChangeFailurePop> callback) {
        super(context, R.layout.quec_smart_config_change_failure_pop, callback);
        this.callback = callback;
        this.onSureClickListener = v -> {
            int id = v.getId();
            if (id == R.id.tvSure) {
                callback.onConfirm(QuecWifiChangeFailurePop.this);
            }
        };
        // binding is assigned only in onViewCreated, so this relies on that having run inside the
        // super(...) call.
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.tvSure.setOnClickListener(onSureClickListener);
    }

    /**
     * Replaces the shown text on each call.
     */
    public void setFailureMessage(String message) {
        binding.tvFailureMessage.setText(message);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecSmartConfigChangeFailurePopBinding.bind(view);
    }
}
