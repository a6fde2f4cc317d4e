/*
 * Shows a fixed-width, family-picker popup that lists families in a vertical list and has a
 * confirm button. The view binding is inflated in the constructor and then used by the text-size,
 * list and action setup steps, so it must exist before any of them run. Item taps and confirm taps
 * are both passed to one OnFamilySelectListener, which is read at tap time and may be null.
 * Callers supply the data through setFamilies and the highlighted row through setSelectedPosition.
 */
package com.galrenex.business.family.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.business.family.R;
import com.galrenex.business.family.adapter.SelectFamilyAdapter;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamliySelectFamilyPopupBinding;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;

import java.util.List;
import java.util.Locale;

import familyselect.OnFamilySelectListener;

import razerdp.basepopup.BasePopupWindow;

public class HomeSelectFamilyPopup extends BasePopupWindow {

    /**
     * Inflated once in the constructor and shared by every setup method, so it is final and is
     * never null after construction.
     */
    private final QuecFamliySelectFamilyPopupBinding binding;
    private SelectFamilyAdapter adapter;
    private OnFamilySelectListener listener;

    public HomeSelectFamilyPopup(Context context) {
        super(context);
        setPopupFadeEnable(false);
        // The popup is 220 dp wide, read from the shared dimension resources; the height is left
        // to the base class.
        setWidth((int) DimenUtils.getDimension2(getContext(), com.galrenex.ui.config.R$dimen.dp_220));
        binding = QuecFamliySelectFamilyPopupBinding.inflate(getContext().getLayoutInflater());
        setContentView(binding.getRoot());
        // These calls need the binding from the line above, because each one reads views from it.
        applyTextSize();
        setupRecyclerView();
        setupActions();
    }

    private void setupRecyclerView() {
        binding.rvFamily.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectFamilyAdapter();
        binding.rvFamily.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // A family whose isWaitingJoin is true does not move the highlight, but the
                // listener below is still told about the tap, so the callback can handle that case
                // itself.
                if (!adapter.getData().get(i).isWaitingJoin()) {
                    adapter.setSelectedPosition(i);
                    // The whole list is redrawn so that the old highlighted row and the new one
                    // both rebind.
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    // The listener gets only the adapter index, so it has to resolve the family
                    // from the same list that was passed to setFamilies.
                    listener.onFamilySelected(i);
                }
            }
        });
    }

    private void setupActions() {
        // Dark mode is checked once, when the popup is built, so the icon keeps the mode that was
        // active then.
        boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
        if (isDarkMode) {
            binding.ivFamily.setImageResource(R.mipmap.quec_home_page_icon_family_dark);
        } else {
            binding.ivFamily.setImageResource(R.mipmap.quec_home_page_icon_family);
        }

        binding.btnConfirm.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    // Languages other than Chinese and English get a smaller label.
    private void applyTextSize() {
        // getLanguage gives only the language code, so "zh_TW" counts as "zh"; for example, "fr"
        // falls to the 11 sp branch and "en" gets 14 sp.
        String language = Locale.getDefault().getLanguage();
        boolean isCommonLanguage = TextUtils.equals(language, "zh") || TextUtils.equals(language, "en");
        if (isCommonLanguage) {
            binding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else {
            binding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        }
    }

    public void setListener(OnFamilySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only hands the index to the adapter; unlike a tap on an item, no notifyDataSetChanged call
     * is made here.
     */
    public void setSelectedPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    public void setFamilies(List<FamilyModel> list) {
        adapter.setList(list);
    }
}
