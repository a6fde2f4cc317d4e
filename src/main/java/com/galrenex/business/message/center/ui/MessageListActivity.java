/*
 * Puts a MessageFragment into the layout's content container and asks it to show its back icon,
 * which finishes this activity when tapped.
 */
package com.galrenex.business.message.center.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galrenex.business.message.center.databinding.QuecMessageCenterActivityMessageListV2Binding;

/** The message centre screen: hosts the message page with a back button. */
public class MessageListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuecMessageCenterActivityMessageListV2Binding binding = QuecMessageCenterActivityMessageListV2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only on a first creation: after a recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.contentLayout.getId(), MessageFragment.newInstance(null, true))
                    .commit();
        }
    }
}
