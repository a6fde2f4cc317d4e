package com.galrenex.business.smart.config.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.device.bean.SelectProductBean

/**
 * The catalogue's products, one row each: the product's name and a mark on the selected one.
 */
class SelectProductAdapter :
    BaseQuickAdapter<SelectProductBean, BaseViewHolder>(R.layout.quec_smart_config_view_select_product_item) {

    override fun convert(holder: BaseViewHolder, item: SelectProductBean) {
        holder.setText(R.id.tv_product_name, item.productModel.productName ?: item.productModel.productKey)
        holder.setVisible(R.id.iv_product_selected, item.isSelected)
    }
}
