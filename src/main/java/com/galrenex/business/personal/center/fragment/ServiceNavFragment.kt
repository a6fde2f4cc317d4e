/*
 * Shows a four-column grid of service shortcuts taken from the app's user-center configuration and
 * opens a panel when one is tapped. initViews copies the call, SMS, store query and electronic
 * fence entries from QuecOemAppConfig.userCenter into fields. buildServiceList turns the non-null
 * entries into ServiceNaviModel rows, and the adapter shows that list. A tap packs the entry's
 * panelId and optional routerName into a QuecDevicePanelInfo and hands it to PanelNavigator. A
 * view model class is supplied, but observeData does nothing with it.
 */
package com.galrenex.business.personal.center.fragment

import panel.PanelNavigator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo
import com.galrenex.business.personal.center.R
import com.galrenex.business.personal.center.adapter.ServiceNaviAdapter
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterFragmentServiceNavBinding
import com.galrenex.business.personal.center.model.ServiceNaviModel
import com.galrenex.business.personal.center.viewModel.ServiceNavViewModel
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.oem.config.common.QuecUserCenterSubModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.oem.config.utils.QuecUserCenterConfigUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment
import app.log.Logger as AppLog

class ServiceNavFragment : QuecBaseVMFragment<QuecPersonalCenterFragmentServiceNavBinding, ServiceNavViewModel>() {

    /**
     * These stay null until initViews reads the config; a null field leaves that service out of
     * the grid.
     */
    private var smsModel: QuecUserCenterSubModel? = null
    private var callModel: QuecUserCenterSubModel? = null
    private var storeQueryModel: QuecUserCenterSubModel? = null
    private var electronicFenceModel: QuecUserCenterSubModel? = null

    /**
     * The same ArrayList is refilled in place on every build.
     */
    private val serviceList = java.util.ArrayList<ServiceNaviModel>()

    private val serviceAdapter = ServiceNaviAdapter()

    /**
     * The order is fixed: call, SMS, store query, electronic fence. Null entries are skipped, so
     * the grid holds 0 to 4 cells. serviceList is cleared before items are appended.
     */
    private fun buildServiceList() {
        serviceList.clear()
        callModel?.let {
            // Titles go through getServiceTitle with the nullable context property, not
            // requireContext.
            serviceList.add(ServiceNaviModel(QuecUserCenterConfigUtil.getServiceTitle(context, it.title), R.mipmap.quec_personal_center_phone, it))
        }
        smsModel?.let {
            serviceList.add(ServiceNaviModel(QuecUserCenterConfigUtil.getServiceTitle(context, it.title), R.mipmap.quec_personal_center_sms, it))
        }
        storeQueryModel?.let {
            val isDark = QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
            serviceList.add(ServiceNaviModel(QuecUserCenterConfigUtil.getServiceTitle(context, it.title), if (isDark) R.drawable.quec_personal_center_store_query_dark else R.drawable.quec_personal_center_store_query_dark, it))
        }
        electronicFenceModel?.let {
            val isDark = QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())
            serviceList.add(ServiceNaviModel(QuecUserCenterConfigUtil.getServiceTitle(context, it.title), if (isDark) R.drawable.quec_personal_center_electronic_fence_dark else R.drawable.quec_personal_center_electronic_fence_dark, it))
        }
    }

    override fun getViewModelClass(): Class<ServiceNavViewModel> = ServiceNavViewModel::class.java

    override fun initViews() {
        // The fields must be read before buildServiceList; in the other order the first build
        // would see only nulls and produce an empty grid.
        smsModel = QuecOemAppConfig.userCenter.sms
        callModel = QuecOemAppConfig.userCenter.call
        storeQueryModel = QuecOemAppConfig.userCenter.storeQuery
        electronicFenceModel = QuecOemAppConfig.userCenter.electronicFence
        buildServiceList()
        AppLog.info("ServiceNavFragment", "QuecOemAppConfig.userCenter: ${QuecOemAppConfig.userCenter}")
        // Four columns fit the four possible entries on one row; with only call and store query
        // configured, two cells fill and two spaces stay empty.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        serviceAdapter.setList(serviceList)
        binding.recyclerView.adapter = serviceAdapter
        serviceAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as ServiceNaviModel
            val quecDevicePanelInfo = QuecDevicePanelInfo()
            // panelId is turned into a string with GsonUtil.toJson2 before it is stored on the
            // panel info.
            quecDevicePanelInfo.panelId = GsonUtil.toJson2(data.centerSubModel.panelId)
            val extraProps = HashMap<String, Any>()
            val params = data.centerSubModel.params
            // "RoutName" is added only when params and its routerName are both non-null; otherwise
            // an empty map is still set as extraProps.
            if (params != null) {
                val routerName = params.routerName
                if (routerName != null) {
                    extraProps["RoutName"] = routerName
                }
            }
            quecDevicePanelInfo.extraProps = extraProps
            // requireActivity throws if the fragment is no longer attached when the click arrives.
            PanelNavigator.getInstance().navigate(requireActivity(), quecDevicePanelInfo)
        }
    }

    /**
     * Nothing is observed; the grid is built once in initViews from the config.
     */
    override fun observeData() {

    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): QuecPersonalCenterFragmentServiceNavBinding {
        return QuecPersonalCenterFragmentServiceNavBinding.inflate(layoutInflater)
    }

}
