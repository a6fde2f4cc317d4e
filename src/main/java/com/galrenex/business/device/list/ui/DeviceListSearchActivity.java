/*
 * Builds its layout in code: a text field above a frame that holds a device list fragment. Every
 * edit publishes the trimmed text as the keyword in a view model scoped to this activity.
 */
package com.galrenex.business.device.list.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galrenex.business.device.list.viewmodel.SharedViewModel;

/**
 * Searches the devices (of the family in "key_family_info", if any): the list below shows those
 * whose names hold the typed keyword.
 */
public class DeviceListSearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        // The frame needs an id for the fragment transaction below; the input gets a generated one
        // too.
        input.setId(View.generateViewId());
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        root.addView(input);
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The extras are copied into a new Bundle, so the flags set next leave the intent's own
        // extras unchanged; with no extras the fragment gets only the two flags.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putBoolean("is_from_search", true);
        args.putBoolean("isShowGuideView", false);
        // commitNowAllowingStateLoss adds the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), DeviceListFragment.newInstance(args, false)).commitNowAllowingStateLoss();

        // Scoped to this activity, so a fragment only sees the same instance when it requests the
        // view model from the activity.
        SharedViewModel shared = new ViewModelProvider(this).get(SharedViewModel.class);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "  lamp " sets "lamp"; clearing the field sets an empty keyword.
                shared.searchKeywordData.setValue(s.toString().trim());
            }
        });
    }
}
