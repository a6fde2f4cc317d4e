/*
 * Builds a new device group or shows and edits an existing one, depending on the "editType" extra,
 * which posts GroupPageState.Create or Edit into the view model. Taps on the views write LiveData
 * fields (deviceCheckList, room, validFlag, groupDesc) or start view-model requests.
 * observeViewModel reacts to those fields and results by redrawing the device grid, titles, room
 * label and button visibility. Three activity-result launchers bring back an edited device list, a
 * reload signal or a chosen room. Create results end in a failure dialog, a success dialog or the
 * new group's detail page, and every back press goes through one state-dependent handler.
 */
package com.galrenex.business.group.ui

import dialog.ConfirmDialog
import app.log.Logger
import app.service.MainServiceManager
import org.greenrobot.eventbus.EventBus
import router.ActivityRouter
import family.FamilyManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.basic.ui.popup.EditTextPopup
import com.galrenex.business.device.list.api.DeviceListFacade
import com.galrenex.business.device.list.api.RefreshDeviceListEvent
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.family.api.GroupSetRoomBean
import com.galrenex.business.family.api.GroupSetRoomContract
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.group.R
import com.galrenex.business.group.adapter.DeviceGroupListAddAdapter
import com.galrenex.business.group.api.GroupNameChaneEvent
import com.galrenex.business.group.bean.GroupPageState
import com.galrenex.business.group.bean.input.GroupCreateInput
import com.galrenex.business.group.databinding.QuecGroupActivityGroupCreateBinding
import com.galrenex.business.group.viewmodel.GroupCreateViewModel
import com.galrenex.business.smart.config.api.AddDeviceEvent
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.group.bean.QuecGroupBasicInfoBean
import com.galrenex.sdk.group.bean.QuecGroupCreateBean
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity

class GroupCreateActivity : QuecBaseVMActivity<QuecGroupActivityGroupCreateBinding, GroupCreateViewModel>() {
    /**
     * Dialogs are built on first use and cached in these fields; their buttons are rebound each
     * time they are shown.
     */
    private var successDialog: ConfirmDialog? = null
    /**
     * Becomes true only after a rename succeeds, and nothing in this class resets it;
     * handleBackPress then calls MainServiceManager.onResume before finishing.
     */
    private var isEditSuccessed = false
    private var deleteDialog: ConfirmDialog? = null
    private var exitDialog: ConfirmDialog? = null

    /**
     * First touched in applyThemeColors, where it is attached to the four-column grid;
     * updateSelectedDevices fills it.
     */
    val adapter: DeviceGroupListAddAdapter by lazy {
        DeviceGroupListAddAdapter()
    }

    override fun createBinding(): QuecGroupActivityGroupCreateBinding = QuecGroupActivityGroupCreateBinding.inflate(layoutInflater)
    /**
     * applyThemeColors also attaches the adapter and every click listener, and it runs before
     * readIntentExtras posts the page state and device data.
     */
    override fun initData() {
        applyThemeColors()
        readIntentExtras()
        registerBackCallback()
    }

    override fun getViewModelClass(): Class<GroupCreateViewModel> = GroupCreateViewModel::class.java

    /**
     * Called from the basicInfoUpdate observer after a successful name update.
     */
    fun setEditSucceeded(ok: Boolean) {
        isEditSuccessed = ok
    }

    /**
     * Reused list given to the adapter; it holds at most eight devices after each update.
     */
    private val selectedDevices: MutableList<QuecGroupDeviceBean> = mutableListOf()

    companion object {
        private const val TAG = "GroupCreateActivity"
    }

    /**
     * Missing extras or an editType other than 1 or 2 post nothing, so no page state is set from
     * here.
     */
    private fun readIntentExtras() {
        intent.extras?.let { bundle ->
            when (bundle.getInt("editType")) {
                1 -> {
                    // In create mode "device" must be a serialized list of pre-checked devices;
                    // the cast assumes a MutableList of QuecGroupDeviceCheckBean is present.
                    val serializable = bundle.getSerializable("device")
                    val deviceCheckList: MutableList<QuecGroupDeviceCheckBean> =
                        serializable as MutableList<QuecGroupDeviceCheckBean>
                    viewModel.deviceCheckList.postValue(deviceCheckList)
                    // Set at once as well as in the deviceCheckList observer, which runs only once
                    // the posted list is delivered; 3 devices give the device-num string with "3",
                    // an empty list gives "0".
                    binding.toolbar
                        .setTitle(
                            if (deviceCheckList.isEmpty()) getString(
                                R.string.quec_create_group_device_num,
                                "0"
                            )
                            else getString(R.string.quec_create_group_device_num, deviceCheckList.size.toString())
                        )
                    viewModel.groupSetting.postValue(GroupPageState.Create)
                    // These keys stay in groupRemark and groupName, are passed to the create
                    // editor, and are put on the create request only when isFormValid() is true.
                    viewModel.groupRemark = bundle.getString("groupProductKey", null)
                    viewModel.groupName = bundle.getString("groupDeviceKey", null)
                }
                2 -> {
                    // In edit mode "device" is a JSON FamilyDeviceModel: its gdid goes into
                    // inputName, whose observer runs queryGroupByName, and the model into
                    // deviceLiveData, whose observer applies the member-role limits. JSON that
                    // fails to parse posts only the Edit state.
                    bundle.getString("device")?.let { json ->
                        val fromJson: FamilyDeviceModel? = GsonUtil
                            .fromJson2(json, FamilyDeviceModel::class.java)
                        fromJson?.let {
                            viewModel.inputName.postValue(it.gdid)
                            // 需要确保deviceLiveData是MutableLiveData<FamilyDeviceModel>
                            (viewModel.deviceLiveData as MutableLiveData<FamilyDeviceModel>)
                                .postValue(it)
                        }
                    }
                    viewModel.groupSetting.postValue(GroupPageState.Edit)
                }
            }
        }
    }

    /**
     * Single-button notice listing the failed devices after creation; the title is emptied and the
     * No button hidden.
     */
    private fun showConfirmDialog(name: String) {
        val confirmDialog =
            ConfirmDialog(this)
        confirmDialog.setTitle("")
        confirmDialog.setMessage(name)
        confirmDialog.setYesButton(getString(com.galrenex.ui.config.`R$string`.quec_key_confirm)) {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
        confirmDialog.setTitleVisibility(1)
        confirmDialog.setNoButtonVisibility(View.GONE)
    }

    /**
     * Returns the list picked in the create editor; a null or empty result keeps the current list,
     * otherwise posting it reruns the deviceCheckList observer (room, grid, counts, title).
     */
    private val  createGroupLauncher = registerForActivityResult(CreateGroupByEditListContract()
    ) { result->
        if (result != null && result.isNotEmpty()) {
            viewModel.deviceCheckList.postValue(result as MutableList<QuecGroupDeviceCheckBean>)
        }
    }

    /**
     * Only RESULT_OK reloads the group through queryGroupByName, which feeds groupLiveData; any
     * other code leaves the page unchanged.
     */
    private val  editGroupLauncher = registerForActivityResult(EditGroupWithEditListContract()
    ) { result->
        when(result){
            RESULT_OK->{
                viewModel.queryGroupByName()
            }
            else->{

            }
        }
    }

    /**
     * A result with a null or empty frid is ignored, so leaving the room picker without a choice
     * keeps the current room.
     */
    private val setRoomLauncher = registerForActivityResult(
        GroupSetRoomContract()
    ) { result ->
        if (result?.frid != null && !result.frid.isEmpty()){
            viewModel.applyRoom(result)
        }
    }

    /**
     * Shared by the toolbar arrow and the system back callback. Create always asks first through
     * showExitDialog; Edit after a successful rename also calls MainServiceManager.onResume; every
     * other case, including no state, finishes at once.
     */
    private fun handleBackPress() {
        when {
            viewModel.groupSetting.value == GroupPageState.Create -> {
                showExitDialog()
            }
            viewModel.groupSetting.value == GroupPageState.Edit && isEditSuccessed -> {
                MainServiceManager.getInstance().onResume(this)
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * 关联房间后，room要赋值一下
     */
    private fun updateRoomModel(deviceCheckList:  List<QuecGroupDeviceCheckBean>){
        // Derives one shared room: the first non-null frid is adopted, devices with a null frid
        // are skipped, and a later different frid resets to an empty RoomModel. Example: [null,
        // "a", "a"] gives room "a", ["a", "b"] gives an empty room, and all nulls give an empty
        // room.
        var room:RoomModel = RoomModel()
        for (i in deviceCheckList) {
            if (i.frid != null && room.frid == null) {
                room.roomName=i.roomName
                room.frid=i.frid
            } else if(i.frid != null && i.frid != room.frid){
                room = RoomModel()
                break
            }
        }
        // The room observer updates the label, and the Save and room-picker clicks read this value
        // later.
        viewModel.room.postValue(room)
    }

    /**
     * Besides the dark-mode back icon and dismiss text color, sets up the device grid, the action
     * bar and all click listeners.
     */
    private fun applyThemeColors() {

        // 判断深色模式
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding.toolbar.setNavigationIcon(R.mipmap.quec_back_arrow_dark)
            val context = resources
            if (context != null) {
                binding.tvDismissGroup.setTextColor(context.getColor(
                    com.galrenex.ui.config.`R$color`.M4
                ))
            }
        } else {
            binding.toolbar.setNavigationIcon(R.mipmap.quec_home_page_back_arrow)
            val context = resources
            if (context != null) {
                binding.tvDismissGroup.setTextColor(context.getColor(
                    com.galrenex.ui.config.`R$color`.M2
                ))
            }
        }

        val recyclerView = binding.rvGroupDevices
        // Four columns, so the eight devices kept by updateSelectedDevices fill at most two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = adapter

        setSupportActionBar(binding.toolbar)

        binding.clShareManager.setDebouncedClickListener {
            ToastUtil.showToast("this will go somewhere")
        }

        // Each checked device becomes a deviceKey/productKey pair; fid comes from the current
        // family, frid from the derived room if set, and a null or empty groupDesc is sent as an
        // empty name.
        binding.tvSave.setDebouncedClickListener { // 创建群组
            val bean = QuecGroupCreateBean()
            val deviceList: MutableList<QuecGroupCreateDeviceBean> = ArrayList()
            viewModel.deviceCheckList.value?.forEach { device ->
                val addDeviceBean = QuecGroupCreateDeviceBean()
                addDeviceBean.deviceKey = device.deviceKey
                addDeviceBean.productKey = device.productKey
                deviceList.add(addDeviceBean)
            }
            bean.fid = FamilyManager.getCurrentFamilyId()
            viewModel.room.value?.let { roomModel ->
                bean.frid = roomModel.frid
            }
            bean.groupDeviceName =
                if (viewModel.groupDesc.isNullOrEmpty()) "" else viewModel.groupDesc
            // Until the switch posts a value, the group is created as common-used.
            bean.isCommonUsed = viewModel.validFlag.value ?: true
            bean.deviceList = deviceList
            // When isFormValid() is false, groupProductKey and groupDeviceKey stay unset on the
            // request.
            if (viewModel.isFormValid()) {
                bean.groupProductKey = viewModel.groupRemark
                bean.groupDeviceKey = viewModel.groupName
            }
            // The outcome comes back through the createResult or createError observers.
            viewModel.createGroup(bean)
        }
        binding.clEditName.setDebouncedClickListener {
            showEditNamePopup(binding.tvGroupName.text.toString())
        }
        binding.clShareManager.setDebouncedClickListener { // 分享
            // The share entry is visible only in Edit mode; this needs groupLiveData to hold the
            // loaded group, or the !! throws.
            val device = viewModel.groupLiveData.value!!
            val bundle = Bundle()
            bundle.putString("deviceName", device.deviceName)
            bundle.putString("gdid", device.gdid)
            ActivityRouter.getInstance()
                .navigate(this,"device_share_activity",bundle)
        }

        // Create passes the checked list plus the two extra keys to the create editor; Edit passes
        // the loaded group to the edit editor.
        binding.clGroupDeviceCreate.setDebouncedClickListener { // 群组设备详情
            if (viewModel.groupSetting.value == GroupPageState.Create) {
                createGroupLauncher.launch(
                    GroupCreateInput(
                        viewModel.deviceCheckList.value,
                        viewModel.groupRemark,
                        viewModel.groupName
                    )
                )
            } else {
                editGroupLauncher.launch(viewModel.groupLiveData.value)
            }
        }
        // postValue delivers on a later main-thread pass; in Edit mode the validFlag observer then
        // calls addCheckedDevices.
        binding.switchCommonUsed.setOnCheckedChangeListener { _, isChecked ->
            viewModel.validFlag.postValue(isChecked)
        }
        binding.clRoomName.setDebouncedClickListener { // 选择房间
            // Needs room to hold a value, which updateRoomModel or the groupLiveData observer
            // posts; outside Create mode the loaded device model must also be present.
            val house = GroupSetRoomBean()
                .apply {
                    this.roomModel = viewModel.room.value!!
                    if (viewModel.groupSetting.value != GroupPageState.Create) {
                        this.deviceModel = viewModel.deviceLiveData.value!!
                    }
                }
            setRoomLauncher.launch(house)
        }
        binding.tvDismissGroup.setDebouncedClickListener {
            showDeleteConfirmDialog()
        }

        // 返回按钮
        binding.toolbar.setNavigationOnClickListener {
            handleBackPress()
        }
    }


    /**
     * An empty entry is rejected, with a toast only in Edit mode. Otherwise the label and
     * groupDesc change and saveGroupInfo runs, which sends an update only in Edit mode, so in
     * Create mode the name is sent later by Save.
     */
    private fun showEditNamePopup(str: String?) {
        val editPopup =
            EditTextPopup(this)
                .setTitle(getString(R.string.quec_group_title))
                .setDefaultText(str)
                .setHint(getString(R.string.quec_group_name_input))
        editPopup.show()
        editPopup.setEditTextListener { text: String ->
            editPopup.dismiss()
            if (TextUtils.isEmpty(text)) {
                if (viewModel.groupSetting.value == GroupPageState.Edit) {
                    ToastUtil.showToast(R.string.quec_group_name_cannot_be_empty)
                }
                return@setEditTextListener
            }
            binding.tvGroupName.text = text
            viewModel.groupDesc = text
            saveGroupInfo()
        }
    }


    /**
     * Title and message are set only when the dialog is first built, so later calls keep the first
     * name. Names longer than 8 characters are cut: "LivingRoomLights" becomes "LivingRo..."
     * before the success text is appended.
     */
    private fun showCreateSuccessDialog(str: String) {
        if (successDialog == null) {
            val title: String
            if (str.length > 8) {
                title = str.substring(0, 8) + "..."
            } else title = str
            successDialog =
                ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
                    .setTitle(title + getString(R.string.quec_group_create_succ))
                    .setMessage(getString(R.string.quec_create_group_then_control))
        }

        val context = resources
        if(context!=null && successDialog!=null){
            // "Next time" posts AddDeviceEvent and closes the page; "Try it now" opens the group
            // detail when createResult carries groupDeviceInfo, or logs a warning and closes.
            successDialog!!.setNoButton(getString(R.string.quec_group_next_time),
                context.getColor(com.galrenex.ui.config.`R$color`.W3)) {
                successDialog?.dismiss()
                EventBus.getDefault().post(AddDeviceEvent())
                finish()
            }
        }
        successDialog?.setYesButton(getString(R.string.quec_group_try_it_now)) {
                successDialog?.dismiss()
                val quecGroupBean: QuecDeviceModel? = viewModel.createResult.value?.data?.groupDeviceInfo
                if (quecGroupBean != null) {
                    navigateToDeviceDetail(quecGroupBean)
                } else {
                    Logger.warn(TAG, "device info is null!")
                    finish()
                }
            }
        successDialog?.show()
    }

    /**
     * The exit button color follows dark mode (M4 in dark mode, M2 otherwise) and is rebound on
     * each call; cancel only dismisses and the page stays open.
     */
    private fun showExitDialog() {
        var positiveButtonColor = com.galrenex.ui.config.`R$color`.M2
        if (QuecDarkModeUtil.isDarkMode(this)) {
            positiveButtonColor = com.galrenex.ui.config.`R$color`.M4
        }
        if (exitDialog == null) {
            exitDialog =
                ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
                    .setTitle(getString(R.string.quec_group_exit_tip_title))
                    .setMessage(getString(R.string.quec_group_exit_tip_msg))
        }
        val context = resources
        if(context!=null && exitDialog!=null){
            exitDialog!!.setYesButtonStyled(
                getString(com.galrenex.ui.config.`R$string`.quec_exit), context.getColor(positiveButtonColor)
            ) {
                exitDialog?.dismiss()
                finish()
            }
        }

        exitDialog?.setNoAction(getString(com.galrenex.ui.config.`R$string`.quec_cancel)) {
            exitDialog?.dismiss()
        }
        exitDialog?.show()
    }

    /**
     * Posts AddDeviceEvent, opens the detail screen for the converted model, then finishes, so
     * this page does not stay on the back stack.
     */
    private fun navigateToDeviceDetail(quecGroupBean: QuecDeviceModel) {
        // 先发送事件通知设备列表刷新
        val event = AddDeviceEvent()
        EventBus.getDefault().post(event)

        // 跳转到设备详情 - 使用DeviceListFacade
        DeviceListFacade.getInstance()
            .openDeviceDetail(this, DeviceModel.transform(quecGroupBean))
        
        // 关闭当前页面
        finish()
    }

    /**
     * The dialog is built once with a size-16 styled message; Cancel and Confirm are rebound on
     * each call, and Confirm uses the dark-mode color.
     */
    private fun showDeleteConfirmDialog() {
        val resources = resources

        if (deleteDialog == null) {
            deleteDialog = resources?.let {
                ConfirmDialog(this, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
                    .setMessageStyle(getString(R.string.quec_group_confirm_delete_tip),
                        16,
                        it.getColor(com.galrenex.ui.config.`R$color`.W1),
                        true
                    )
            }
        }

        resources?.let {
            deleteDialog?.setNoButton(
                getString(com.galrenex.basic.ui.R.string.quec_cancel),
                it.getColor(com.galrenex.ui.config.`R$color`.W3)
            ) { deleteDialog?.dismiss() }
        }

        var positiveButtonColor = com.galrenex.ui.config.`R$color`.M2
        if (QuecDarkModeUtil.isDarkMode(this)) {
            positiveButtonColor = com.galrenex.ui.config.`R$color`.M4
        }

        resources?.let {
            deleteDialog?.setYesButtonStyled(
                getString(com.galrenex.ui.config.`R$string`.quec_key_confirm),
                it.getColor(positiveButtonColor)
            ) {
                // 解散群组
                viewModel.addInputDevice()
                // Confirm calls viewModel.addInputDevice before dismissing; no result of that call
                // is handled in this method.
                deleteDialog?.dismiss()
            }
        }
        deleteDialog?.show()
        deleteDialog?.setTitleVisibility(1)
    }

    /**
     * 只显示前8个设备
     */
    private fun updateSelectedDevices(devices: List<QuecGroupDeviceBean>) {
        // Copies devices in order and stops after index 7: 10 devices show the first 8, 3 show all
        // 3. The count labels use the full size, not this capped list.
        selectedDevices.clear()
        for((index, device) in devices.withIndex()) {
            selectedDevices.add(device)
            if (index >= 7){
                break
            }
        }
        adapter.setList(selectedDevices)
    }

    // 统一管理返回行为
    private fun registerBackCallback() {
        // Tied to this activity's lifecycle and enabled from the start, so system back always goes
        // through handleBackPress.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    override fun observeViewModel() {
        // Each new checked list recomputes the shared room, refills the grid and sets the count
        // label (blank when empty); the toolbar title changes only in Create mode.
        viewModel.deviceCheckList.observe(this) { btwdList ->
            updateRoomModel(btwdList)
            updateSelectedDevices(btwdList)
            binding.tvDeviceNum.text =
                if (btwdList.isEmpty()) "" else {getString(R.string.quec_group_device_num, btwdList.size.toString())}
            if (viewModel.groupSetting.value == GroupPageState.Create){
                binding.toolbar
                    .setTitle(
                        if (btwdList.isEmpty()) getString(
                            R.string.quec_create_group_device_num,
                            "0"
                        )
                        else { getString(R.string.quec_create_group_device_num, btwdList.size.toString())}
                    )
            }
        }

        // The gdid value itself is unused; each change just reruns the group query.
        viewModel.inputName.observe(this) { gdid ->
            // 查询
            viewModel.queryGroupByName()
        }

        // A loaded group drives the Edit view: grid, room from its frid and roomName, title and
        // count from groupDeviceDeviceNum, the name label, and the switch set through
        // setCheckedNoEvent.
        viewModel.groupLiveData.observe(this) { groupItem ->
            updateSelectedDevices(groupItem.deviceList)
            val room = RoomModel()
            room.frid = groupItem.frid
            room.roomName = groupItem.roomName
            viewModel.room.postValue(room)
            binding.toolbar.setTitle(getString(R.string.quec_group_info,
                groupItem.groupDeviceDeviceNum.toString()
            ))
            binding.tvDeviceNum.text  =
                getString(R.string.quec_group_device_num, groupItem.groupDeviceDeviceNum.toString())
            binding.tvGroupName.text = groupItem.deviceName
            binding.switchCommonUsed.setCheckedNoEvent(groupItem.isCommonUsed)
        }
        // A room with an empty name shows the not-set text.
        viewModel.room.observe(this) { roomModel ->
            val roomName =
                if (TextUtils.isEmpty(roomModel.roomName)) getString(R.string.quec_not_set) else roomModel.roomName
            binding.tvRoomName.text = roomName
        }

        // Switch changes reach addCheckedDevices only in Edit mode; in Create mode validFlag is
        // only read when saving.
        viewModel.validFlag.observe(this) { checked ->
            if(viewModel.groupSetting.value == GroupPageState.Edit){
                viewModel.addCheckedDevices(checked)
            }
        }

        // On failure the switch is set to the opposite of validFlag, undoing the toggle; validFlag
        // must be non-null here.
        viewModel.shareDevice.observe(this) { success ->
            if (success) {
                val e = AddDeviceEvent()
                EventBus.getDefault().post(e)
                ToastUtil.showToast(R.string.quec_group_edit_succ)
            } else {
                binding.switchCommonUsed.setCheckedNoEvent(!viewModel.validFlag.value!!)
                ToastUtil.showToast(R.string.quec_group_edit_fail)
            }
        }

        // Create shows Save and hides share and dismiss; Edit does the reverse.
        viewModel.groupSetting.observe(this) { state ->
            if (state == GroupPageState.Create){
                binding.clShareManager.visibility = View.GONE
                binding.tvSave.visibility = View.VISIBLE
                binding.tvDismissGroup.visibility = View.GONE
            }else if (state == GroupPageState.Edit){
                binding.clShareManager.visibility = View.VISIBLE
                binding.tvSave.visibility = View.GONE
                binding.tvDismissGroup.visibility = View.VISIBLE
            }
        }

        // After a rename, the device list and GroupNameChaneEvent listeners are told, and the edit
        // is marked successful for back navigation.
        viewModel.basicInfoUpdate.observe(this) { bean ->
            // 更新设备列表
            EventBus.getDefault().post(RefreshDeviceListEvent())
            EventBus.getDefault().post(GroupNameChaneEvent(bean.groupDeviceName))
            ToastUtil.showToast(R.string.quec_group_edit_succ)
            setEditSucceeded(true)
        }
        viewModel.basicInfo.observe(this) {
            ToastUtil.showToast(R.string.quec_group_edit_fail)
        }
        // 群组创建失败
        viewModel.createError.observe(this){
            ToastUtil.showToast(it.msg)
        }
        // A successful response with failed devices, or without groupDeviceInfo, lists each
        // failure as "name:msg" on its own line, e.g. "Lamp:offline\nPlug:timeout". Otherwise,
        // when isFormValid() is true, open activities whose class name contains QuecRNActivity are
        // finished and the group detail opens; if it is false, the success dialog shows.
        // Unsuccessful responses do nothing here.
        viewModel.createResult.observe(this){ bean ->
            if (bean.isSuccess){
                var index = 0
                if (bean.data.failList != null && bean.data.failList.isNotEmpty() || bean.data.groupDeviceInfo == null) {
                    val sb: StringBuilder = StringBuilder()
                    for (deviceBean in bean.data.failList.orEmpty()) {
                        sb.append(deviceBean.deviceName + ":" + deviceBean.msg)
                        // index counts the written entries, so no newline follows the last one.
                        if (index < bean.data.failList.size - 1) {
                            sb.append("\n")
                        }
                        index++
                    }
                    showConfirmDialog(sb.toString())
                } else {

                    if (viewModel.isFormValid()) {
                        // 销毁所有RN页面
                        QuecBaseApp.getActivityList()?.forEach { activity ->
                            if (activity.javaClass.name.contains("QuecRNActivity") && !activity.isFinishing && !activity.isDestroyed) {
                                activity.finish()
                            }
                        }

                        //跳转设备详情
                        navigateToDeviceDetail(bean.data.groupDeviceInfo)
                    } else {
                        showCreateSuccessDialog(bean.data.groupDeviceInfo.deviceName)
                    }
                }
            }

        }
        // For memberRole 3, hiding share and dismiss is queued with post on the view, and the
        // name, room and device rows are disabled with their arrows hidden.
        viewModel.deviceLiveData.observe(this) {
            if (FamilyManager.getCurrentFamily().memberRole == 3) {
                binding.tvDismissGroup.post {
                    binding.tvDismissGroup.visibility = View.GONE
                    binding.clShareManager.visibility = View.GONE
                }
                binding.clRoomName.isEnabled = false
                binding.clEditName.isEnabled = false
                binding.roomNameArrow.visibility = View.GONE

                binding.editNameArrow.visibility = View.GONE
                binding.groupDeviceArrow.visibility = View.GONE
                binding.shareManagerArrow.visibility = View.GONE
                binding.clGroupDeviceCreate.isEnabled = false
            }

        }
        // Any value posts AddDeviceEvent, calls MainServiceManager.onResume and closes the page.
        viewModel.commonUsedFlag.observe(this) {
            val e = AddDeviceEvent()
            EventBus.getDefault().post(e)
            MainServiceManager.getInstance().onResume(this)
            finish()
        }
    }

    /**
     * Sends an update only in Edit mode: frid, fid and isCommonUsed come from the loaded group,
     * falling back to empty strings and false, gdid comes from inputName and the name from
     * groupDesc; the result arrives via basicInfoUpdate or basicInfo.
     */
    fun saveGroupInfo() {
        if (viewModel.groupSetting.value == GroupPageState.Edit) {
            val bean = QuecGroupBasicInfoBean().apply {
                this.frid = viewModel.groupLiveData.value?.frid ?: ""
                this.fid = viewModel.groupLiveData.value?.fid ?: ""
                this.isCommonUsed = viewModel.groupLiveData.value?.isCommonUsed ?: false
                this.gdid = viewModel.inputName.value
                this.groupDeviceName = viewModel.groupDesc
            }
            viewModel.updateBasicInfo(bean)
        }
    }
}
