/*
 * Shows one person a device is shared with and lets the owner switch that person's location and
 * ride permissions, change when the share expires, or delete the share. initData decodes a
 * SharePerson from the intent's JSON, draws the avatar and time text, wires the listeners, then
 * posts the permission code and expiry time into the view model. The observers in observeViewModel
 * set the switches and expiry text from those LiveData values and close the screen when
 * resultStatus is "success". A switch click sends a request and flips the switch back, so only a
 * change to currentPermCode moves it.
 */
package com.galrenex.business.device.share.ui

import widget.ShareExpiryPicker
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.ui.R as BasicUiR
import com.galrenex.business.device.share.R
import com.galrenex.business.device.share.bean.SharePerson
import com.galrenex.business.device.share.databinding.QuecDeviceShareActivityUserPermissionBinding
import com.galrenex.business.device.share.viewModel.UserPermissionViewModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import app.log.Logger
import app.permission.bits.PermissionBits
import java.text.SimpleDateFormat
import com.galrenex.ui.config.`R$string` as UiConfigString
import com.galrenex.ui.config.`R$color` as UiConfigColor
import dialog.ConfirmDialog
import listener.ClickListener as OnViewClickListener

class UserPermissionActivity : QuecBaseVMActivity<QuecDeviceShareActivityUserPermissionBinding, UserPermissionViewModel>(){

    private val tag = "UserPermissionActivity"
    /**
     * Assigned only in initData, and read there before any listener is set, so it is initialized
     * before any click handler or refreshUi call uses it.
     */
    private lateinit var sharePerson: SharePerson
    /**
     * Taken from the "gdid" extra. When it is null or empty, the delete action calls
     * loadStatusByCode; otherwise it calls loadPermissionByCode.
     */
    private var groupDeviceId: String? = null

    override fun createBinding(): QuecDeviceShareActivityUserPermissionBinding {
        return QuecDeviceShareActivityUserPermissionBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<UserPermissionViewModel> = UserPermissionViewModel::class.java

    override fun initData() {
        val personStr = intent.getStringExtra("sharePerson");
        Logger.d(tag, "initData: $personStr");
        // If fromJson2 returns null, for example when the "sharePerson" extra is missing, the !!
        // throws here and the screen never opens.
        sharePerson = GsonUtil.fromJson2(personStr, SharePerson::class.java)!!;
        groupDeviceId = intent.getStringExtra("gdid")
        // Must come after sharePerson is assigned, because refreshUi reads the head image URL and
        // the share time from it.
        refreshUi();
        initListeners();
        // postValue queues the change for the main thread, so the switches and expiry text are set
        // later, when the value is delivered, not during initData.
        viewModel.currentPermCode.postValue(sharePerson.permCode);
        viewModel.expiredTime.postValue(sharePerson.expiredTime);
    }

    private fun refreshUi() {
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding.toolbar.setNavigationIcon(R.mipmap.quec_back_arrow_dark);
            val defaultDarkImg = R.mipmap.quec_personal_center_default_head_dark;
            binding.avatarImage.setImageResource(defaultDarkImg);
            // A URL that already contains "dark" anywhere is loaded unchanged. Otherwise "_dark"
            // goes before the last '.' in the whole string, e.g. "head.png" becomes
            // "head_dark.png".
            var darkUrl = sharePerson.getHeadImage();
            if (!TextUtils.isEmpty(darkUrl)) {
                if (darkUrl != null &&!darkUrl.contains("dark")&& darkUrl.contains(".")) {
                    darkUrl = darkUrl.substring(0, darkUrl.lastIndexOf(".")) + "_dark" +
                            darkUrl.substring(darkUrl.lastIndexOf("."));
                }
                // CircleCrop draws the avatar as a circle. The placeholder and error image keep
                // the dark default showing while loading and after a failed load.
                var requestOptions = RequestOptions.bitmapTransform(CircleCrop());
                Glide.with(this)
                    .load(darkUrl)
                    .placeholder(defaultDarkImg)
                    .error(defaultDarkImg)
                    .apply(requestOptions)
                    .into(binding.avatarImage);
            }
        } else {
            binding.toolbar.setNavigationIcon(R.mipmap.quec_back_arrow);
            val defaultLightImg = R.mipmap.quec_device_share_default_header;
            binding.avatarImage.setImageResource(defaultLightImg);
            var lightUrl = sharePerson.getHeadImage();

            // This strips from "_dark" up to the first '.' after it, e.g. "head_dark.png" becomes
            // "head.png". Any text between "_dark" and that dot is dropped too.
            if (lightUrl?.contains("_dark") == true && lightUrl?.contains(".") == true) {
                val darkIndex = lightUrl.indexOf("_dark")
                val dotIndex = lightUrl.indexOf(".", darkIndex)
                val urlWithoutDark = lightUrl.substring(0, darkIndex)
                // The check above looks for a '.' anywhere in the URL, so the dot may come before
                // "_dark". For "cdn.x/head_dark", dotIndex is -1 and the result is "cdn.x/head",
                // with no extension.
                val extension = if (dotIndex >= 0) lightUrl.substring(dotIndex) else ""
                lightUrl = urlWithoutDark + extension
            }
            // An empty or null URL skips Glide, which leaves the default image set above.
            if (!TextUtils.isEmpty(lightUrl)) {
                var requestOptions = RequestOptions.bitmapTransform(CircleCrop());
                Glide.with(this)
                    .load(lightUrl)
                    .placeholder(defaultLightImg)
                    .error(defaultLightImg)
                    .apply(requestOptions)
                    .into(binding.avatarImage);
            }
        }
        val resource = resources;
        val pattern =
            resource.getString(R.string.quec_util_share_user_permissions_time_format);
        // The pattern comes from a string resource and is formatted in the device's default locale
        // and time zone.
        val simpleDateFormat = SimpleDateFormat(pattern);
        // A missing share time shows the current time.
        val timestamp = sharePerson.getShareTimeTs()?: System.currentTimeMillis();
        // The expiredTime observer always rewrites expireText when its value arrives, so this
        // share-time text shows only until then.
        binding.expireText.text = resources.getString(
            R.string.quec_util_share_user_permissions_time,
            simpleDateFormat.format(timestamp)
        );
    }


    private fun initListeners() {
        binding.toolbar.setNavigationOnClickListener {
            finish();
        };
        // Both the text and expireButton open the same picker.
        binding.expireText.isClickable = true;
        binding.expireText.setOnClickListener {
            showExpireTimePicker();
        };
        binding.expireButton.setOnClickListener {
            showExpireTimePicker();
        };
        // 位置信息分享
        binding.locationSwitch.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                Logger.d(tag, "onViewClick: ${viewModel.currentPermCode.value}");
                // A switch has already toggled itself when its click listener runs, so isChecked
                // is the state the user asked for. It is merged into the current code to form the
                // request.
                val code = PermissionBits.withLocationBit(
                    viewModel.currentPermCode.value,
                    binding.locationSwitch.isChecked
                );
                // shareCode is passed on even when it is null.
                viewModel.grantPermission(sharePerson.shareCode, code);
                // 强制还原UI状态，由Observer来驱动
                binding.locationSwitch.isChecked = !binding.locationSwitch.isChecked;
            }
        })
        binding.rideSwitch.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                // Same flow as the location switch: build the new code, send it, then revert the
                // switch until currentPermCode changes.
                val code = PermissionBits.withRideBit(
                    viewModel.currentPermCode.value,
                    binding.rideSwitch.isChecked
                );
                viewModel.grantPermission(sharePerson.shareCode, code);
                binding.rideSwitch.isChecked = !binding.rideSwitch.isChecked;
            }
        })
        binding.deleteButton.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                showDeleteDialog(sharePerson.shareCode)
            }
        })
    }



    private fun showDeleteDialog(code: String?) {
        val dialog = ConfirmDialog(this,BasicUiR.style.quec_basic_ui_MyDialog);
        dialog.setTitle(resources.getString(R.string.quec_util_share_delete));
        dialog.setMessage(resources.getString(R.string.quec_device_share_delete_alert));
        dialog.setYesButtonStyled(
            resources.getString(UiConfigString.quec_delete),
            resources.getColor(UiConfigColor.M0),
        ) {
            dialog.dismiss();
            // The deleted share's code goes to one of two view model calls, chosen by
            // groupDeviceId.
            if (groupDeviceId.isNullOrEmpty()) {
                viewModel.loadStatusByCode(code);
            } else {
                // On this branch a null share code throws, while the other branch passes null
                // through.
                viewModel.loadPermissionByCode(code!!);
            }
        }
        dialog.setNoButton(
            resources.getString(UiConfigString.quec_key_cancel),
            resources.getColor(UiConfigColor.W3)
        ) {
            dialog.dismiss();
        };
        dialog.show();
    }

    private fun showExpireTimePicker() {
        // A new picker is built on each tap, so no picker state carries over between openings.
        val picker = ShareExpiryPicker(this);
        picker.setOnTimeSelectedListener {
            // Both !! throw if the share code or the selected time is null.
            viewModel.updateExpiredTime(sharePerson.shareCode!!, it!!)
        }
        picker.show()
    }

    override fun observeViewModel() {
        viewModel.resultStatus.observe(this) {
            // Any other status leaves the screen open.
            if (it == "success") {
                finish();
            }
        }
        viewModel.currentPermCode.observe(this) {
            // Both switches are read from the same code, so any update to currentPermCode resets
            // both of them, even after only one was clicked.
            binding.locationSwitch.isChecked = PermissionBits.hasLocationBit(it);
            binding.rideSwitch.isChecked = PermissionBits.hasRideBit(it);
        }
        viewModel.expiredTime.observe(this) {
            // From 2100-01-01 00:00 (UTC+8) on, or not positive, the share never expires
            if (it < 4102416000000L && it > 0L) {
                val resource = resources;
                // The format pattern is read again each time a value arrives. Times inside the
                // range are shown as a date, the same way as the share time in refreshUi.
                val simpleDateFormat = SimpleDateFormat(resource.getString(R.string.quec_util_share_user_permissions_time_format));
                binding.expireText.text = resource.getString(
                    R.string.quec_util_share_user_permissions_time,
                    simpleDateFormat.format(it)
                );
            } else {
                binding.expireText.text = resources.getString(
                    R.string.quec_util_share_user_permissions_time_always,
                );
            }
        }
    }

}
