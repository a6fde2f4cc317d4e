/*
 * Shows the automation list and turns user actions (pull to refresh, load more, item tap, item
 * switch, empty-state create button, error retry) and bus events into intents sent to the view
 * model. State comes back through observeFragmentState, one observer per slice of AutoUiState. The
 * first observer caches the whole state in uiState and previousUiState, which onLoadMore,
 * animateHint and showWarnDialog later read. onViewCreated sets up the observers before asking for
 * the first load.
 */
package com.galrenex.business.automate.main

import uievents.ToastUiEvent
import automation.AutomationItem as AutoItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration
import com.galrenex.business.automate.R.mipmap
import com.galrenex.business.automate.R.string
import com.galrenex.business.automate.databinding.QuecAutomateFragmentBinding
import com.galrenex.business.automate.editauto.EditAutoActivity
import com.galrenex.business.automate.editauto.widget.WarnDialog
import com.galrenex.business.automate.utils.ErrorDialogTextUtils as AutoDialogHelper
import com.galrenex.business.base.BaseFragment
import com.galrenex.business.base.observeFragmentState
import com.galrenex.business.family.api.event.SwitchCurrentFamilyEvent
import com.galrenex.business.personal.center.api.FamilyModeChangeEvent
import com.galrenex.business.scene.api.event.SceneCommonRefreshEvent
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.business.automate.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import refresh.finishRefreshing

class AutoFragment : BaseFragment<QuecAutomateFragmentBinding, AutoUiState, AutoIntent, AutoViewModel>() {

    private var adapter: AutomateAdapter? = null
    private var warnDialog: WarnDialog? = null
    private var previousUiState: AutoUiState? = null
    private var uiState: AutoUiState? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): QuecAutomateFragmentBinding = QuecAutomateFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.emptyLayout.emptyImage.setImageResource(mipmap.quec_scene_empty_list_dark)
        } else {
            binding.emptyLayout.emptyImage.setImageResource(mipmap.quec_automate_no_data)
        }
        adapter = AutomateAdapter()
        val recyclerView: SwipeRecyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val spacing = 10
        val dividerHeight = resources.getColor(R.color.B1)
        val itemDecoration = SmartItemDecoration(requireContext(), spacing, dividerHeight)
        // With no item animator, items replaced by the diff update are redrawn in place without
        // the default change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more is sent only when the cached list state reports isLoadingMore(); if
                // uiState is still null or it reports false, finishLoadMore stops the footer so it
                // does not spin forever.
                uiState?.listState?.takeIf { it.isLoadingMore() }?.let {
                    viewModel.dispatch(LoadData(10))
                } ?: binding.refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull to refresh sends 20, while the first load and the error retry both send 21.
                viewModel.dispatch(LoadData(20))
            }
        })

        adapter?.setDiffCallback(AutoListDiff())
        // The tap first asks the view model for the item's detail; navigation happens only in the
        // callback handed along with GetAutoDetail, so nothing opens until the view model invokes
        // it.
        adapter!!.setListener { item ->
            viewModel.dispatch(GetAutoDetail(item) {
                navigateCreateOrEditAuto(item)
            })
        }
        adapter!!.setSwitchListener { onItemSwitch(it!!) }
        // The create button goes through the same GetAutoDetail path with a null item, and
        // navigateCreateOrEditAuto(null) then opens the create screen.
        setDebouncedClickListener(binding.emptyLayout.goCreate) {
            viewModel.dispatch(GetAutoDetail(null) {
                navigateCreateOrEditAuto(null)
            })
        }
        // Retrying from the error view repeats the initial LoadData(21).
        binding.stateView.setOnErrorViewListener {
            viewModel.dispatch(LoadData(21))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached first, then the initial load is requested.
        observeViewModel()
        viewModel.dispatch(LoadData(21))
    }

    private fun observeViewModel() {
        // This observer keeps the state held before the current one in previousUiState, which
        // animateHint compares against.
        observeFragmentState({ it }) {
            // keep the last state so that hint changes can be compared
            previousUiState = uiState
            uiState = it
        }
        observeFragmentState({ it.isLoading }) { loading -> setLoading(loading) }
        observeFragmentState({ it.hint() }) { qt -> animateHint(qt) }
        observeFragmentState({ it.listState }) { siState -> dispatchList(siState) }
        observeFragmentState({ it.toast() }) { toast -> showToast(toast) }
        observeFragmentState({ it.showWarnDialog() }) { dispatchList -> showWarnDialog(dispatchList) }
        // The two views are set opposite to each other: when showList() is true, stateView is
        // shown and contentLayout is hidden, and when it is false the reverse holds.
        observeFragmentState({ it.showList() }) { visible ->
            binding.stateView.visibility = if (visible) View.VISIBLE else View.GONE
            binding.contentLayout.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    override fun initData() {}

    private fun setLoading(loading: Boolean) {
        showLoadingView(loading)
    }

    private fun animateHint(hint: LoadState?) {
        // runs only when the hint goes from shown to hidden
        previousUiState?.hint()?.takeIf { it.isShowing && hint?.isShowing == false }?.let {
            binding.refreshLayout.finishRefreshing()
        }
    }

    private fun showToast(toast: ToastUiEvent?) {
        toast?.let { ToastUtil.show(it.message) }
    }

    private fun dispatchList(state: AutoListState) {
        // The empty container is visible exactly when canCreate() is false; only in that case are
        // its text and button updated.
        binding.emptyLayout.emptyContainer.visibility = if (state.canCreate()) View.GONE else View.VISIBLE
        if (!state.canCreate()) {
            binding.emptyLayout.emptyText.text = if (state.isRoleDenied()) {
                getString(string.quec_automate_role_unable_add)
            } else {
                getString(string.quec_automate_non_create)
            }
            // A denied role gets the "unable to add" text and no create button; otherwise the "non
            // create" text is shown together with the button.
            binding.emptyLayout.goCreate.visibility = if (state.isRoleDenied()) View.GONE else View.VISIBLE
        }
        // The adapter is fed only when items differ from its current data, and it gets a new
        // mutable copy so the diff compares two separate lists.
        if (state.canCreate() && state.items() != adapter?.data) {
            adapter?.setDiffNewData(state.items().toMutableList())
        }
    }

    private fun showWarnDialog(showWarnDialog: Boolean) {
        if (!showWarnDialog) return
        // An effect time type of -4 shows a toast and skips the dialog entirely.
        if (uiState?.effectTimeType() == -4) {
            ToastUtil.show(getString(string.quec_automate_effective_time_select_fail_tip))
            return
        }
        // A null state falls back to type 0. The returned map must hold "title", "message" and
        // "confirm", or the !! below throws.
        val dialogParams = AutoDialogHelper.build(requireActivity(), uiState?.effectTimeType() ?: 0)
        // Confirming sends ShowError for the same type, dismisses the dialog and clears
        // warnDialog, so the next warning builds a fresh dialog.
        showConfirmDialog(dialogParams["title"]!!, dialogParams["message"]!!, dialogParams["confirm"]!!, onConfirm = {
            viewModel.dispatch(ShowError(true, uiState?.effectTimeType() ?: 0))
            it.dismiss()
            warnDialog = null
        })
    }

    private fun showConfirmDialog(title: String, msg: String, confirm: String, onConfirm: (WarnDialog) -> Unit) {
        // The dialog is built once and reused while warnDialog is non-null. Its click listener
        // keeps the onConfirm passed at creation, and the title string is passed as the cancel
        // text.
        if (warnDialog == null) {
            warnDialog = WarnDialog(requireContext()).setSureText(confirm).setCancelText(title).setContent(msg).setClickListener {
                onWarnDialogConfirm(onConfirm)
            }
        }
        warnDialog?.let {
            // Checking isShowing keeps repeated true emissions from showing the popup twice.
            if (!it.isShowing) it.showPopupWindow()
        }
    }

    private fun onWarnDialogConfirm(onConfirm: (WarnDialog) -> Unit) {
        // Passes the cached dialog to the callback, which relies on warnDialog still being set
        // when the click arrives.
        onConfirm.invoke(warnDialog!!)
    }

    private fun navigateCreateOrEditAuto(item: AutoItem?) {
        // A null item opens the create screen; any other item opens the edit screen for that item.
        lifecycleScope.launch(Dispatchers.Main) {
            if (item == null) {
                EditAutoActivity.startCreate(requireActivity())
            } else {
                EditAutoActivity.startEdit(requireActivity(), item)
            }
        }
    }

    private fun onItemSwitch(item: AutoItem) {
        viewModel.dispatch(SwitchAutomate(item))
    }

    override fun needEventBus(): Boolean = true

    override fun getViewModelClass(): Class<AutoViewModel> = AutoViewModel::class.java

    /**
     * All five subscribers are sticky and run on the main thread, so a matching event posted
     * before registration is still delivered. Each one is wrapped in HandleEvent and left to the
     * view model to handle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun autoChanged(message: QuecAutoChangedEvent) {
        viewModel.dispatch(HandleEvent(message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(message: SceneCommonRefreshEvent) {
        viewModel.dispatch(HandleEvent(message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(message: QuecAutoRefreshEvent) {
        viewModel.dispatch(HandleEvent(message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFamilyModeChangeEvent(message: FamilyModeChangeEvent) {
        viewModel.dispatch(HandleEvent(message))
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onFamilySwitchChangeEvent(message: SwitchCurrentFamilyEvent) {
        viewModel.dispatch(HandleEvent(message))
    }
}
