/*
 * Shows a paged, pull-to-refresh list of products, lets the user pick one, and routes that
 * product's key with the intent's "vin" extra to the code-edit screen. initData sets up the title,
 * list and click handlers, then starts the first load. observeViewModel passes each new list to
 * the adapter and stops the spinners when hasMore posts. The selection lives in each bean's
 * isSelected flag, and the confirm button's state is read from those flags.
 */
package com.galrenex.business.smart.config.device.product

import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivitySelectProductBinding
import com.galrenex.business.smart.config.device.adapter.SelectProductAdapter
import com.galrenex.business.smart.config.device.bean.SelectProductBean
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import smartconfig.route.SmartConfigRouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 选择产品页面
 */
class QuecSelectProductActivity :
    QuecBaseVMActivity<QuecSmartConfigActivitySelectProductBinding, QuecSelectProductViewModel>() {

    private lateinit var adapter: SelectProductAdapter

    override fun getViewModelClass() = QuecSelectProductViewModel::class.java

    override fun createBinding() = QuecSmartConfigActivitySelectProductBinding.inflate(layoutInflater)

    override fun initData() {
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleView.setBackIcon(R.mipmap.quec_back_arrow_dark)
        } else {
            binding.titleView.setBackIcon(R.mipmap.quec_back_arrow)
        }
        binding.titleView.setOnBackClickListener { onBackPressed() }
            .build()
        adapter = SelectProductAdapter()
        binding.rvProducts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvProducts.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { index, bean -> bean.isSelected = index == position }
            // Reloads every row, because both the old and the new selection change.
            adapter.notifyDataSetChanged()
            updateConfirmButton()
        }
        binding.btnConfirm.setOnClickListener {
            // Null when nothing is selected; onProductSelected then does nothing.
            val selected = adapter.data.firstOrNull { it.isSelected }
            onProductSelected(selected)
        }
        binding.srlProductList.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = viewModel.refresh()
            override fun onLoadMore(refreshLayout: RefreshLayout) = viewModel.loadMore()
        })
        viewModel.refresh()
    }

    override fun observeViewModel() {
        viewModel.products.observe(this) { list ->
            if (list.size == 1) {
                onProductSelected(list[0])
            } else {
                adapter.setList(list)
                updateConfirmButton()
            }
        }
        viewModel.hasMore.observe(this) { hasMore ->
            binding.srlProductList.finishRefresh()
            binding.srlProductList.finishLoadMore()
            binding.srlProductList.setNoMoreData(!hasMore)
        }
    }

    private fun updateConfirmButton() {
        val hasSelected = adapter.data.any { it.isSelected }
        // Stays dimmed and disabled until some row is selected.
        binding.btnConfirm.alpha = if (hasSelected) 1.0f else 0.45f
        binding.btnConfirm.isEnabled = hasSelected
    }

    private fun onProductSelected(bean: SelectProductBean?) {
        if (bean == null) return
        val productKey = bean.productModel.productKey
        val vin = intent.getStringExtra("vin")
        // A missing "vin" extra is passed as an empty string.
        SmartConfigRouter.getInstance().startCodeEdit(this, productKey, vin ?: "")
    }

    companion object
}
