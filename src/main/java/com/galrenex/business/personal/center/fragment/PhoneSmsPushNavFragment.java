package com.galrenex.business.personal.center.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.viewModel.PushSettingViewModel;

import router.ActivityRouter;

/**
 * Route personal_center_phone_sms_push_nav (home pages): a bar offering device alarms by phone
 * call and SMS when the app has these services; a tap opens the push settings. Without them it
 * shows nothing.
 */
public class PhoneSmsPushNavFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.quec_personal_center_fragment_phone_sms_push, container, false);
        PushSettingViewModel viewModel = new ViewModelProvider(this).get(PushSettingViewModel.class);
        boolean offered = viewModel.getCallSetting() != null || viewModel.getSmsSetting() != null;
        root.setVisibility(offered ? View.VISIBLE : View.GONE);
        root.setOnClickListener(v -> ActivityRouter.getInstance().open(requireActivity(), "personal_center_push_settings", null));
        return root;
    }
}
