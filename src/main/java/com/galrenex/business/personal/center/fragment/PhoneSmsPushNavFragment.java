package com.galrenex.business.personal.center.fragment;

import androidx.fragment.app.Fragment;

/** Route personal_center_phone_sms_push_nav; the call/SMS push service content is not part of the build yet (an empty page). */
public class PhoneSmsPushNavFragment extends Fragment {
}
