package com.galrenex.business.personal.center.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Opened from the personal centre; this screen's content is not part of the build yet (an empty page). */
public class PushSettingActivity extends AppCompatActivity {
}
