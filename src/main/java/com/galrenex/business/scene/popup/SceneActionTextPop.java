/*
 * Shows a text-entry popup for a scene action, sets the input length from the model's first spec,
 * and passes the entered text to the save listener. onViewCreated binds the layout, focuses the
 * input and turns on keyboard auto-show and adaptation, then setupViews wires the buttons. Each of
 * the three buttons hides the soft keyboard before dismissing.
 */
package com.galrenex.business.scene.popup;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.galrenex.app.device.bean.TextSpecs;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.databinding.QuecScenePopImputTextBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

public class SceneActionTextPop extends SceneActionBasePopup {
    private QuecScenePopImputTextBinding binding;

    private final SceneActionModel model;

    public SceneActionTextPop(Context context, SceneActionModel model) {
        super(context);
        this.model = model;
        setContentView(R.layout.quec_scene_pop_imput_text);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        binding = QuecScenePopImputTextBinding.bind(view);
        // 输入框获取焦点并配置软键盘
        binding.etInput.requestFocus();
        setAutoShowKeyboard(true);
        setKeyboardAdaptive(true);
        setKeyboardAdaptionMode(131072);
        setupViews();
    }

    private void hideKeyboard() {
        // Uses the input's window token, so it needs the bound view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.etInput.getWindowToken(), 0);
    }

    private void setupViews() {
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.etInput.setBackground(getContext().getResources().getDrawable(R.drawable.quec_scene_shape_action_input_bg_dark));
        } else {
            binding.etInput.setBackground(getContext().getResources().getDrawable(R.drawable.quec_scene_shape_action_input_bg));
        }

        binding.bottomBar.btnCancel.setOnClickListener(view -> {
            hideKeyboard();
            dismiss();
        });
        // Without a model only the bottom cancel button is wired.
        if (model == null) {
            return;
        }
        binding.tvTitle.setText(model.getModelBasic().getName());
        // If the spec is not a TextSpecs or its length does not parse, the exception is caught and
        // printed, and the input keeps no length limit.
        try {
            TextSpecs specs = (TextSpecs) model.getModelBasic().getSpecs().get(0);
            binding.etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(specs.getLength()))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prefills the stored value and places the cursor after its last character.
        if (model.getQuecSceneActionModel() != null && model.getQuecSceneActionModel().getValue() != null) {
            binding.etInput.setText(model.getQuecSceneActionModel().getValue().toString());
            binding.etInput.setSelection(model.getQuecSceneActionModel().getValue().toString().length());
        }
        binding.bottomBar.btnConfirm.setOnClickListener(view -> {
            String text = binding.etInput.getText().toString();
            // Empty text does nothing, so the popup stays open until text is entered or it is
            // cancelled.
            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (saveListener != null) {
                // Type and unit are sent as empty strings. Only the text is passed for this popup.
                saveListener.onConfirm(text, "", "");
            }
            hideKeyboard();
            dismiss();
        });
        // Unlike the bottom cancel button, the cancel area also calls cancelListener.
        binding.cancelArea.setOnClickListener(v -> {
            cancelListener.onCancel();
            hideKeyboard();
            dismiss();
        });
    }


}
