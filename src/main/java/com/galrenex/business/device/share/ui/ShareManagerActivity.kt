/*
 * Lists the people a device is shared with and lets the user revoke a share. Intent extras pk, dk
 * and gdid decide which ViewModel query runs: a non-empty gdid loads by that id, otherwise by
 * product and device key, and the same test picks the delete call. onResume loads the list, and
 * the sharePersons observer fills the adapter and ends any pull-to-refresh. A delete reports
 * through operationResult, and a value starting with "success" reloads the list.
 */
package com.galrenex.business.device.share.ui

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.device.share.R
import com.galrenex.business.device.share.adapter.SharePeopleAdapter
import com.galrenex.business.device.share.bean.SharePerson
import com.galrenex.business.device.share.databinding.QuecDeviceShareActivityShareManagerBinding
import com.galrenex.business.device.share.viewModel.ShareManagerViewModel
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import dialog.ConfirmDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ShareManagerActivity :
    QuecBaseVMActivity<QuecDeviceShareActivityShareManagerBinding, ShareManagerViewModel>() {

    private val logTag = "ShareManagerActivity"

    private var productKey: String? = null

    private var deviceKey: String? = null

    /**
     * Null or empty means shares are keyed by productKey and deviceKey instead; every load and
     * delete branch tests this with TextUtils.isEmpty.
     */
    private var gdId: String? = null

    private var adapter: SharePeopleAdapter? = null

    /**
     * Stays null until the first pull-to-refresh, so until then the observer's finishRefresh call
     * is skipped.
     */
    private var refreshLayout: RefreshLayout? = null
    private var deleteDialog: ConfirmDialog? = null

    private fun initToolbar() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.init()
    }

    private fun initView(){
        if (QuecDarkModeUtil.isDarkMode(this)){
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark)
        }
        binding.titleBar.init()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SharePeopleAdapter(this, mutableListOf())
        binding.recyclerView.adapter = adapter
        // Shown whenever the list is emptied, including when the ViewModel posts null.
        adapter!!.setEmptyView(R.layout.quec_device_share_empty_view)
        // Only taps on this icon reach the child click listener below.
        adapter!!.addChildClickViewIds(R.id.iv_item_delete)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view!!.id == R.id.iv_item_delete) {
                // position indexes the adapter's current data, which observeData replaces
                // wholesale on every load.
                val sharePerson = adapter!!.data[position] as SharePerson
                showDeleteDialog(sharePerson.shareCode)
            }
        }
        adapter!!.setOnItemClickListener { adapter, _, position ->
            if (QuecOemAppConfig.getBusiness().getAppCategory() != "travel") {
                return@setOnItemClickListener;
            }
            val sharePerson = adapter!!.data[position] as SharePerson
            val intent = Intent(this@ShareManagerActivity, UserPermissionActivity::class.java)
            // All of this screen's extras are forwarded so the next screen keeps the same device
            // context, with the chosen person added as JSON.
            val extras = getIntent().extras;
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("sharePerson", GsonUtil.toJson2(sharePerson));
            startActivity(intent);
        }
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Kept so the sharePersons observer can end the spinner once the reloaded list
                // arrives.
                refreshLayout = refreshlayout
                if (TextUtils.isEmpty(gdId)) {
                    viewModel.loadSharesByPkDk(productKey, deviceKey)
                } else {
                    viewModel.loadSharesByGdid(gdId)
                }
            }
        })
    }

    private fun showDeleteDialog(code: String?) {
        // A new dialog is built for each tap; the field holds the latest one so its button
        // callbacks can dismiss it.
        deleteDialog = ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
        deleteDialog!!.setTitle(resources.getString(R.string.quec_util_share_delete))
        deleteDialog!!.setMessage(resources.getString(R.string.quec_device_share_delete_alert))
        val okBtnText = resources.getString(com.galrenex.ui.config.`R$string`.quec_delete)
        deleteDialog!!.setYesButtonStyled(okBtnText, resources.getColor(com.galrenex.ui.config.`R$color`.M0)
        ) {
            deleteDialog!!.dismiss()
            // Device-key shares are revoked with submitCode; gdid shares go through
            // processShareCode, which takes a non-null code.
            if (TextUtils.isEmpty(gdId)) {
                viewModel.submitCode(code)
            } else {
                viewModel.processShareCode(code!!)
            }
        }
        val cancelBtnText = resources.getString(com.galrenex.ui.config.`R$string`.quec_key_cancel)
        deleteDialog!!.setNoButton(cancelBtnText, resources.getColor(com.galrenex.ui.config.`R$color`.W3)
        ) {
            deleteDialog!!.dismiss()
        }
        deleteDialog!!.show()
    }

    override fun observeData() {
        viewModel.sharePersons.observe(this) {
            if (it != null) {
                adapter!!.setList(it)
            } else {
                adapter!!.setList(ArrayList<SharePerson>())
            }
            refreshLayout?.finishRefresh()
        }

        viewModel.operationResult.observe(this) {
            // Only results beginning with "success" trigger a reload; any other value leaves the
            // list as it is.
            if (it.startsWith("success")) {
                if (TextUtils.isEmpty(gdId)) {
                    viewModel.loadSharesByPkDk(productKey, deviceKey)
                } else {
                    viewModel.loadSharesByGdid(gdId)
                }
            }
        }
    }

    override fun createBinding(): QuecDeviceShareActivityShareManagerBinding {
        return QuecDeviceShareActivityShareManagerBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ShareManagerViewModel> {
        return ShareManagerViewModel::class.java
    }

    override fun initData() {
        // initView runs before the extras are read, which is fine because its listeners read gdId
        // only when they fire.
        initView()
        initToolbar()
        productKey = intent.getStringExtra("pk")
        deviceKey = intent.getStringExtra("dk")
        gdId = intent.getStringExtra("gdid")
    }

    /**
     * Loads again on every resume, so coming back from UserPermissionActivity shows current data.
     */
    override fun onResume() {
        super.onResume()
        // 调用共享列表接口
        if (!TextUtils.isEmpty(gdId)) {
            viewModel.loadSharesByGdid(gdId)
        } else {
            viewModel.loadSharesByPkDk(productKey, deviceKey)
        }
    }
}
