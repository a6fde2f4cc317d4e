/*
 * Shows a bottom popup that lists the model's spec entries as a single-choice list for a boolean,
 * enum or other scene action. The saved action value preselects a row, and tapping a row moves the
 * selection. Confirm converts the selected entry's string value according to the first entry's
 * data type. It then passes that value, with the entry's name, to the save listener. Close reports
 * a cancel, while the cancel button only dismisses.
 */
package com.galrenex.business.scene.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.adapter.SceneActionBoolEnumAdapter;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.databinding.QuecScenePopBoolBinding;

import java.util.List;

public class SceneActionBoolEnumPop extends SceneActionBasePopup {

    private final SceneActionModel model;
    private QuecScenePopBoolBinding binding;
    /**
     * Assigned in setupViews before getSelectedIndex, which iterates it.
     */
    List<BooleanSpecs> specs;

    public SceneActionBoolEnumPop(Context context, SceneActionModel model) {
        super(context);
        this.model = model;
        setContentView(R.layout.quec_scene_pop_bool);
    }

    /**
     * Finds the row whose spec value equals the saved value's toString(), so a saved Boolean true
     * matches "true". With no saved action, a null value, an empty spec list or no match, it falls
     * back to row 0.
     */
    private int getSelectedIndex() {
        if (model.getQuecSceneActionModel() == null || model.getQuecSceneActionModel().getValue() == null) {
            return 0;
        }
        for (int i = 0; i < specs.size(); i++) {
            if (model.getQuecSceneActionModel().getValue().toString().equals(specs.get(i).getValue())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecScenePopBoolBinding.bind(contentView);
        setupViews();
    }

    private void setupViews() {
        binding.buttonBar.cancelButton.setOnClickListener(v -> {
            dismiss();
        });

        // With no model, only the cancel button is wired.
        if (model == null) return;

        binding.titleText.setText(model.getModelBasic().getName());
        specs = model.getModelBasic().getSpecs();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SceneActionBoolEnumAdapter adapter = new SceneActionBoolEnumAdapter(specs);
        // The selection is set before the adapter is attached, so the first bind already shows it.
        adapter.setSelectedIndex(getSelectedIndex());
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // notifyDataSetChanged rebinds every row so each one sees the new selected index.
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
        });

        binding.buttonBar.confirmButton.setOnClickListener(v -> {
            String name = specs.get(adapter.getSelectedIndex()).getName();
            if (saveListener != null) {
                // The first entry's data type decides the conversion for all rows. BOOL sends true
                // only when the value is exactly "true", ENUM parses it to an int, so "2" gives 2,
                // and any other type sends the raw string.
                if ("BOOL".equals(specs.get(0).getDataType())) {
                    if ("true".equals(specs.get(adapter.getSelectedIndex()).getValue())) {
                        saveListener.onConfirm(true, name, "");
                    } else {
                        saveListener.onConfirm(false, name, "");
                    }
                } else if ("ENUM".equals(specs.get(0).getDataType())) {
                    saveListener.onConfirm(Integer.parseInt(specs.get(adapter.getSelectedIndex()).getValue()), name, "");
                } else {
                    saveListener.onConfirm(specs.get(adapter.getSelectedIndex()).getValue(), name, "");
                }
            }
            dismiss();
        });

        binding.closeButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
    }

}
