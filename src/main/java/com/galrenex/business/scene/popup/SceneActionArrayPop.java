/*
 * Shows a bottom popup for editing an array-valued scene action as one text row per element,
 * shaped by the first spec entry of the model. setupViews builds the rows from the action's saved
 * value list or, when there is none, from blank placeholders counted by the spec size. It hands
 * the rows to SceneActionArrayAdapter and wires the buttons. On confirm, collectInputs reads and
 * converts each row, and hasAnyValue decides whether the list is saved under the tag "ARRAY" or
 * reported as a cancel. Every button clears the adapter's input focus before dismissing.
 */
package com.galrenex.business.scene.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.adapter.SceneActionArrayAdapter;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.databinding.QuecScenePopArrayBinding;
import com.galrenex.business.scene.utils.SpacesItemDecoration;
import com.galrenex.sdk.scene.bean.QuecSceneActionModel;

import com.galrenex.basic.common.utils.DimenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SceneActionArrayPop extends SceneActionBasePopup {

    /**
     * Bound in onViewCreated and stays null until the content view exists.
     */
    private QuecScenePopArrayBinding binding;
    private final SceneActionModel model;
    /**
     * Assigned in setupViews only after the null check on model.
     */
    private SceneActionArrayAdapter adapter;

    public SceneActionArrayPop(Context context, SceneActionModel model) {
        super(context);
        this.model = model;
        // model is assigned before this call because setupViews, reached from onViewCreated, reads
        // it.
        setContentView(R.layout.quec_scene_pop_array);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        binding = QuecScenePopArrayBinding.bind(contentView);
        setupViews();
    }

    private void setupViews() {
        // Close reports a cancel to the listener, if one is set, before dismissing.
        binding.closeButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            adapter.clearInputFocus();
            dismiss();
        });

        // With no model, only the close button gets a handler; the list and the confirm and cancel
        // buttons are left unset.
        if (model == null) return;

        binding.titleText.setText(model.getModelBasic().getName());
        List specsList = model.getModelBasic().getSpecs();
        // Only the first spec entry is read, and its size and data type apply to every row.
        ArraySpecs arraySpecs = (ArraySpecs) specsList.get(0);
        List<QuecSceneActionModel> dataList = new ArrayList<>();
        // The size arrives as a string, so "3" gives three blank rows below. It is parsed even
        // when saved values exist, so a non-numeric size throws NumberFormatException here.
        int size = Integer.parseInt(arraySpecs.getSize());
        // A saved action supplies its own list, and that list's length sets the row count instead
        // of size.
        if (model.getQuecSceneActionModel() != null) {
            dataList.addAll((List<QuecSceneActionModel>) model.getQuecSceneActionModel().getValue());
        } else {
            for (int i = 0; i < size; i++) {
                QuecSceneActionModel quecActionModel = new QuecSceneActionModel();
                quecActionModel.setDataType(arraySpecs.getDataType());
                dataList.add(quecActionModel);
            }
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts 8 dp of spacing between rows, converted to pixels.
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(DimenUtils.dpToPxInt(getContext(), 8.0F)));
        adapter = new SceneActionArrayAdapter(dataList, arraySpecs);
        binding.recyclerView.setAdapter(adapter);

        binding.buttonBar.confirmButton.setOnClickListener(v -> {
            List<QuecSceneActionModel> inputList = collectInputs(adapter, arraySpecs.getDataType());
            adapter.clearInputFocus();
            // An empty list means there are no rows, and the popup then stays open because dismiss
            // is skipped.
            if (inputList.isEmpty()) return;
            // If any row holds a value, the whole list, nulls included, is saved, and otherwise a
            // cancel is reported. For example, INT rows "5", "" and "x" give 5, null and null,
            // which is saved.
            if (hasAnyValue(inputList)) {
                if (saveListener != null) {
                    saveListener.onConfirm(inputList, "ARRAY", "");
                }
            } else {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
            dismiss();
        });

        // Cancel dismisses without notifying cancelListener, unlike the close button.
        binding.buttonBar.cancelButton.setOnClickListener(v -> {
            adapter.clearInputFocus();
            dismiss();
        });
    }

    /**
     * Returns true at the first non-null value, and false for an empty list or when every value is
     * null.
     */
    private boolean hasAnyValue(List<QuecSceneActionModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValue() != null) {
                return true;
            }
        }
        return false;
    }

    // One entry per row; rows left empty are kept with a null value.
    private List<QuecSceneActionModel> collectInputs(SceneActionArrayAdapter adapter, String dataType) {
        List<QuecSceneActionModel> list = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The row's text comes from the adapter, so a row scrolled out of view keeps its value.
            String trim = adapter.getInput(i);
            // TextUtils.isEmpty is true for null or "", so such rows take the else branch. A row
            // of only spaces is not empty, so for INT it fails to parse and ends up null.
            if (!TextUtils.isEmpty(trim)) {
                // The text is used as typed. Text that does not parse as the number type, such as
                // INT "1.5", is kept as an empty entry. FLOAT and DOUBLE go through BigDecimal,
                // so "0.1" gives 0.1f or 0.1. Any other type keeps the raw string.
                QuecSceneActionModel model = new QuecSceneActionModel();
                try {
                    if ("INT".equals(dataType)) {
                        model.setValue(Integer.parseInt(trim));
                    } else if ("FLOAT".equals(dataType)) {
                        model.setValue(new BigDecimal(trim).floatValue());
                    } else if ("DOUBLE".equals(dataType)) {
                        model.setValue(new BigDecimal(trim).doubleValue());
                    } else {
                        model.setValue(trim);
                    }
                } catch (NumberFormatException e) {
                    model.setValue(null);
                }
                // Each row adds exactly one entry, parsed or not, so the list always matches the
                // row count and order.
                model.setDataType(dataType);
                list.add(model);
            } else {
                QuecSceneActionModel model = new QuecSceneActionModel();
                model.setDataType(dataType);
                model.setValue(null);
                list.add(model);
            }
        }
        return list;
    }
}
