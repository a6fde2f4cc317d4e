package com.galrenex.business.personal.center.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.viewModel.PersonInfoViewModel;

import login.LoginManager;

/**
 * The last step of cancelling the account: the confirm button deletes the account on the cloud
 * ("isSevenDay" goes along as the reason) and the login screen opens.
 */
public class CancelAccountOperationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PersonInfoViewModel viewModel = new ViewModelProvider(this).get(PersonInfoViewModel.class);
        Button confirm = new Button(this);
        confirm.setId(R.id.cancel_account_confirm);
        confirm.setText(R.string.quec_user_logout_toast_btn_title);
        setContentView(confirm);
        viewModel.updateResult.observe(this, code -> {
            if (code != null && code == 5) {
                LoginManager.getInstance().startLogin(this, (Bundle) null);
                finish();
            }
        });
        confirm.setOnClickListener(v -> {
            viewModel.captchaCode.setValue(getIntent().getIntExtra("isSevenDay", 1));
            viewModel.submitCaptcha();
        });
    }
}
