/*
 * Shows the current family's device groups in a paged pull-to-refresh list, with swipe actions to
 * rename or delete a group and a title-bar button to add one. initialize reads the stored role and
 * family-mode flags, and initList builds the swipe menu, click handlers and title icon from them.
 * initViews and the refresh listener ask GroupViewModel for a page, and showGroups merges each
 * returned page into groupList and passes it to the adapter. pageNo is shared by the load
 * callbacks, initViews and onVisibilityChanged, and the click handlers read groupList by position.
 * Successful renames and deletes, error-view retries and EventBus events all end in initViews,
 * which reloads from page 1.
 */
package com.galrenex.business.device.group.ui.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.basic.common.utils.DimenUtils
import com.galrenex.basic.common.utils.FastClickFilter
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration
import com.galrenex.business.device.group.R
import com.galrenex.business.device.group.api.bean.DeviceGroupUpdateEvent
import com.galrenex.business.device.group.databinding.QuecDeviceGroupFragmentDeviceGroupBinding
import com.galrenex.business.device.group.model.DeviceGroupData
import com.galrenex.business.device.group.popup.EditNamePopup
import com.galrenex.business.device.group.ui.device.GroupDeviceListActivity
import com.galrenex.business.device.group.viewModel.GroupViewModel
import com.galrenex.business.family.api.event.SwitchCurrentFamilyEvent
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import dialog.ConfirmDialog
import org.greenrobot.eventbus.Subscribe
import com.scwang.smart.refresh.layout.api.RefreshLayout
import listener.RefreshListener
import refresh.finishLoad
import refresh.finishRefreshing
import preference.PreferenceStore

import org.greenrobot.eventbus.ThreadMode

/**
 * 设备分组首页
 */
class DeviceGroupFragment : QuecBaseVMFragment<QuecDeviceGroupFragmentDeviceGroupBinding,GroupViewModel>() {

    /**
     * Assigned in initList, which replaces it on every call; showGroups calls setList on it.
     */
    private lateinit var mAdapter: DeviceGroupAdapter
    /**
     * Copied from onVisibilityChanged only while pageNo is 1 or less; when true, showGroups asks
     * the view model to reset its error state.
     */
    private var isShown = false
    private var editNamePopup: EditNamePopup? = null
    /**
     * Rows in adapter order, which item and swipe-menu clicks index by position. A first page
     * replaces the reference with the response list, so later pages are appended to that list
     * object.
     */
    private var groupList: MutableList<DeviceGroupData> = mutableListOf()
    private var deleteDialog: ConfirmDialog? = null

    /**
     * Starts at 0 and becomes 1 on initViews or pull-to-refresh; each load-more adds one, so two
     * load-mores after a refresh request page 3.
     */
    private var pageNo = 0
    private var pageSize = 10
    /**
     * Read from preferences and later replaced by SwitchCurrentFamilyEvent; with family mode on,
     * the value 3 removes swipe actions, the add icon and the empty-state create button.
     */
    private var memberRole = 0


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): QuecDeviceGroupFragmentDeviceGroupBinding {
        return QuecDeviceGroupFragmentDeviceGroupBinding.inflate(layoutInflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        // Both flags must be read before initList, which builds the menu and the title icon from
        // them; the defaults 0 and false apply when a key is missing.
        memberRole = PreferenceStore.getInstance().getAny("familyRole", 0) as Int
        familyModeEnabled = PreferenceStore.getInstance().getAny("familyModeEnabled", false) as Boolean
        // The empty-state image follows dark mode as it is when the fragment initializes.
        if(QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())){
            binding.layoutEmpty.ivNoGroup.setImageResource(R.mipmap.quec_device_group_no_group_dark)
        }else {
            binding.layoutEmpty.ivNoGroup.setImageResource(R.mipmap.quec_device_group_no_group)
        }
        initList()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onVisibilityChanged(isShow: Boolean) {
        super.onVisibilityChanged(isShow)
        // Ends any refresh animation in progress before choosing what to show.
        binding.refresh.finishRefreshing()
        // Past the first page, the list reloads from page 1. The views and isShown stay as
        // they are.
        if (pageNo > 1) {
            initViews()
        } else {
            // At page 1 or before any load, isShown records the state so the next page from
            // showGroups resets the view model's error state.
            isShown = isShow
            if (isShow) {
                binding.errorView.visibility = View.VISIBLE
                binding.refresh.visibility = View.GONE
            } else {
                binding.errorView.visibility = View.GONE
                binding.refresh.visibility = View.VISIBLE
            }
        }
    }



    override fun observeData() {
        // Every emitted page goes through showGroups; a null emission is not expected here.
        viewModel.groupListData.observe(this) { groupPageResponse ->
            showGroups(groupPageResponse!!)
        }
        // Only a true result shows the toast and reloads from page 1; false does nothing here.
        viewModel.deleteResult.observe(this) { data->
            if (data){
                ToastUtil.showMessage(requireContext(),getString(R.string.quec_del_success))
                initViews()
            }
        }
        binding.refresh.setOnRefreshLoadMoreListener(object : RefreshListener(){
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page after the last one asked for, e.g. pageNo 2 becomes 3.
                pageNo++
                viewModel.loadGroupList(pageNo, pageSize)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1, whose response replaces groupList in
                // showGroups.
                pageNo = 1
                viewModel.loadGroupList(pageNo, pageSize)
            }

        })

        binding.errorView.setOnErrorViewListener {
            initViews()
        }

        viewModel.renameResult.observe(this){data->
            if (data){
                ToastUtil.showMessage(context,getString(R.string.quec_change_success))
                initViews()
            }
        }
    }



    /**
     * Shared reload entry point; resetting pageNo makes later load-mores count on from 1.
     */
    override fun initViews() {
        pageNo = 1
        viewModel.loadGroupList(pageNo, pageSize)
    }

    override fun getViewModelClass(): Class<GroupViewModel> {
        return GroupViewModel::class.java
    }

    private fun initList() {
        binding.run {
            // Auto load-more and load-more on a short list are off, so more pages come only from
            // an explicit pull-up.
            refresh.setEnableAutoLoadMore(false)
            refresh.setEnableLoadMoreWhenContentNotFull(false)
            refresh.setEnableOverScrollDrag(false)
            // initList runs again on family events, so the old adapter is detached here and a new
            // one is built below; rows reappear only after the next load.
            if (recycler.adapter != null){
                recycler.adapter = null
            }
            recycler.layoutManager = LinearLayoutManager(requireContext())
            // Swipe actions are installed unless family mode is on and memberRole is 3; then an
            // empty creator gives rows no menu items, replacing any creator set by an earlier
            // call.
            if(!familyModeEnabled || memberRole != 3){
                recycler.setSwipeMenuCreator(swipeMenuCreator)
                recycler.setOnItemMenuClickListener(menuClickListener)
            } else {
                recycler.setSwipeMenuCreator(SwipeMenuCreator { _, _, _ -> })
            }
            // Adds the divider only once, so repeated initList calls do not stack dividers.
            if (recycler.itemDecorationCount == 0) {
                recycler.addItemDecoration(
                    SmartItemDecoration(
                        requireContext(),
                        10,
                        requireContext().resources.getColor(com.galrenex.ui.config.`R$color`.B1)
                    )
                )
            }
            mAdapter = DeviceGroupAdapter()

            // Ignores taps while groupList is empty and taps that FastClickFilter flags as rapid
            // repeats; otherwise opens GroupDeviceListActivity with the tapped DeviceGroupData
            // under the extra key item.
            recycler.setOnItemClickListener { _, position ->
                if (!groupList.isNullOrEmpty()) {
                    if (!FastClickFilter.isFastClick()) {
                        val item: DeviceGroupData =
                            groupList.get(position)
                        val intent = Intent(requireContext(), GroupDeviceListActivity::class.java)
                        intent.putExtra("item", item)
                        startActivity(intent)
                    }
                }
            }
            recycler.adapter = mAdapter
            // Same rule as the swipe menu: resId 0 only for family mode with memberRole 3. For
            // example, family mode off with role 3 still shows the add icon.
            var resId = 0
            if (!familyModeEnabled){
                resId = R.mipmap.quec_device_group_add_group
            } else {
                if (memberRole == 3){
                    resId = 0
                } else {
                    resId = R.mipmap.quec_device_group_add_group
                }
            }

            titleBar.setRightIcon(resId)
            titleBar.setOnRightClickListener {
                navigateToAddGroup()
            }

            titleBar.refreshRightView()
            titleBar.refreshRightView()
        }
    }


    /**
     * Adds two right-side items to every row: edit at menu position 0 and delete at 1, which
     * menuClickListener maps by those positions. Each is 75dp wide, text color -1 is white as an
     * ARGB int, and height -1 is Android's MATCH_PARENT value.
     */
    private val swipeMenuCreator = SwipeMenuCreator {_,
                                                     swipeRightMenu,
                                                     _ ->
        val width: Int = DimenUtils.getDimensionPx(com.galrenex.ui.config.`R$dimen`.dp_75).toInt()
        swipeRightMenu.addMenuItem(SwipeMenuItem(requireContext())
            .setBackgroundColorResource(com.galrenex.ui.config.`R$color`.M1)
            .setImage(R.mipmap.quec_device_group_edit)
            .setText(R.string.quec_group_edit)
            .setTextColor(-1)
            .setWidth(width)
            .setHeight(-1))
        swipeRightMenu.addMenuItem(SwipeMenuItem(requireContext())
            .setBackgroundColorResource(com.galrenex.ui.config.`R$color`.quec_color_ed5d4f)
            .setImage(R.mipmap.quec_device_group_delete)
            .setText(R.string.quec_group_delete)
            .setTextColor(-1)
            .setWidth(width)
            .setHeight(-1))
    }

    /**
     * Read in initialize and updated by FamilyModeChangeEvent; together with memberRole it decides
     * the menus, the add icon and the empty-state prompt.
     */
    private var familyModeEnabled = false
    private val menuClickListener =
        OnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu() // 关闭菜单

            val direction = menuBridge.getDirection() // 方向：右侧菜单为-1。
            val menuPosition = menuBridge.getPosition() // 菜单在RecyclerView的Item中的Position。
            // The row is looked up before the direction check, so position must be within
            // groupList.
            val item: DeviceGroupData = groupList.get(position)

            if (direction == -1 ) {
                if (menuPosition == 0){
                    showRenamePopup(item)
                }else if (menuPosition == 1){
                    showDeleteDialog(item)
                }
            }

        }

    private fun showRenamePopup(item: DeviceGroupData) {
        val name = item.name
        // One EditNamePopup is reused: created and centered on first use, and after that only
        // given the new name.
        if (editNamePopup == null) {
            editNamePopup = EditNamePopup(requireContext(), name)
            editNamePopup!!.setPopupGravity(Gravity.CENTER)
        } else {
            editNamePopup?.setGroupName(name)
        }

        // The confirm listener is replaced on each call so it captures the current item's dgid.
        editNamePopup?.setOnConfirmListener(EditNamePopup.OnConfirmListener { groupName: String? ->
            if (TextUtils.isEmpty(groupName)) {
                ToastUtil.showShort(R.string.quec_group_name_input_tip)
            } else {
                editNamePopup?.dismiss()
                viewModel.renameGroup(item.dgid, groupName)
            }
        })
        // Shows the popup only when it is hidden, so a second request just updates the name and
        // listener.
        if (editNamePopup?.isShowing()!! == false){
            editNamePopup?.showPopupWindow()
        }
    }

    private fun navigateToAddGroup() {
        startActivity(Intent(requireContext(), AddUpdateGroupActivity::class.java))
    }

    private fun showGroups(response: QuecPageResponse<DeviceGroupData>) {
        // hasMore tells the footer whether load-more should stay available after this page.
        binding.refresh.finishLoad(response.hasMore())
        if (isShown) {
            viewModel.resetErrorState()
        }
        // The empty layout appears only when the first page is empty; an empty later page keeps
        // the list visible.
        if (response.list.isEmpty() && response.isFirstPage()) {
            setupEmptyLayout().visibility = View.VISIBLE
            binding.refresh.visibility = View.GONE
        } else {
            binding.layoutEmpty.layoutInfo.visibility = View.GONE
            binding.refresh.visibility = View.VISIBLE
        }
        // For example, a first page of 10 replaces groupList, and a second page of 4 is appended,
        // so the adapter gets 14 rows.
        if (response.isFirstPage()) {
            groupList = response.list
        } else {
            groupList.addAll(response.list)
        }
        mAdapter.setList(groupList)
    }

    private fun showDeleteDialog(item: DeviceGroupData){
        // A new dialog is built on every call and held in deleteDialog so both buttons can dismiss
        // it; confirm sends deleteGroup with the dgid, and deleteResult reloads on success.
        deleteDialog = ConfirmDialog(requireContext())
            .setMessage(getString(R.string.quec_group_delete_tip,item.name))
            .setNoAction(getString(com.galrenex.basic.ui.R.string.quec_cancel)) { deleteDialog?.dismiss() }
            .setYesButton(getString(R.string.quec_group_confirm)) {
                deleteDialog?.dismiss()
                viewModel.deleteGroup(item.dgid)
            }
        deleteDialog?.show()

    }

    /**
     * Fills the texts of the included empty layout each time it is shown, because family mode and
     * role can change between loads. The create button is hidden only for family mode with
     * memberRole 3.
     */
    private fun setupEmptyLayout(): View {
        val layoutEmpty: View = binding.layoutEmpty.layoutInfo
        val tvTip: TextView = layoutEmpty.findViewById<TextView>(R.id.tvTip)!!
        val goCreate: LinearLayout = layoutEmpty.findViewById<LinearLayout>(R.id.goCreate)!!
        val tvFunc: TextView = layoutEmpty.findViewById<TextView>(R.id.tvFunc)!!
        tvFunc.setText(R.string.quec_group_pop_add_title)
        // 根据家庭模式和成员角色判断
        if(!familyModeEnabled){
            goCreate.visibility = View.VISIBLE
            tvTip.setText(R.string.quec_group_empty_prompt)
        }else {
            if (memberRole == 3){
                goCreate.visibility = View.GONE
                tvTip.setText(R.string.quec_family_role_unable_add_group)
            }  else {
                goCreate.visibility = View.VISIBLE
                tvTip.setText(R.string.quec_group_empty_prompt)
            }
        }

        // The debounced listener is reassigned on every call and opens the same add-group screen
        // as the title icon.
        goCreate.setDebouncedClickListener { navigateToAddGroup() }
        return layoutEmpty
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onDeviceGroupChangeEvent(change: DeviceGroupUpdateEvent) {
        initViews()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFamilyChangeEvent(message: SwitchCurrentFamilyEvent) {
        memberRole = message.getMemberRole()
        initList()
        initViews()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFamilyModeChangeEvent(message: FamilyModeChangeEvent) {
        familyModeEnabled = message.isFamilyModeEnabled()
        if(!familyModeEnabled){
            initList()
            initViews()
        }
    }

}
