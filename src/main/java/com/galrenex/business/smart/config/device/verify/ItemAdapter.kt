/*
 * Shows devices in a RecyclerView and draws each row from its Item's VerifyState. Rows in
 * WAIT_TO_ADD and WAIT_TO_REMOVE act as toggles: a tap on the card or icon flips the state in
 * place, redraws that row and notifies the matching listener. LOADING, SUCCESS and FAIL rows are
 * display-only. The adapter reads state only in onBindViewHolder, so outside changes to the items
 * list need a notify call before they appear.
 */
package com.galrenex.business.smart.config.device.verify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigItemVerifyBinding

class ItemAdapter(val items: MutableList<Item>) : RecyclerView.Adapter<ItemAdapter.VH>() {

    /**
     * Invoked after a WAIT_TO_ADD row is switched to WAIT_TO_REMOVE.
     */
    private var onRemoveListener: ((Item) -> Unit)? = null
    /**
     * Invoked after a WAIT_TO_REMOVE row is switched back to WAIT_TO_ADD.
     */
    private var onAddListener: ((Item) -> Unit)? = null

    fun setOnRemoveListener(listener: ((Item) -> Unit)?) {
        onRemoveListener = listener
    }

    fun setOnAddListener(listener: ((Item) -> Unit)?) {
        onAddListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return VH(QuecSmartConfigItemVerifyBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // Holders are recycled, so listeners left from an earlier toggle row are cleared here.
        // Without this, a LOADING or result row could still change state when tapped.
        binding.card.setOnClickListener(null)
        binding.icon.setOnClickListener(null)
        when (item.state) {
            Item.VerifyState.WAIT_TO_ADD -> {
                applyViewState(binding, true, false, false, false)
                binding.icon.setImageResource(R.mipmap.quec_smart_config_add_icon)

                binding.card.setOnClickListener {
                    item.state = Item.VerifyState.WAIT_TO_REMOVE
                    // Rebinding this row swaps in the remove icon and the listeners that toggle it
                    // back.
                    notifyItemChanged(position)
                    onRemoveListener?.invoke(item)
                }

                binding.icon.setOnClickListener {
                    item.state = Item.VerifyState.WAIT_TO_REMOVE
                    notifyItemChanged(position)
                    onRemoveListener?.invoke(item)
                }
            }

            Item.VerifyState.WAIT_TO_REMOVE -> {
                // Same layout as WAIT_TO_ADD except that the card gets a shadow.
                applyViewState(binding, true, false, false, true)
                binding.icon.setImageResource(R.mipmap.quec_smart_config_remove_icon)

                binding.card.setOnClickListener {
                    item.state = Item.VerifyState.WAIT_TO_ADD
                    notifyItemChanged(position)
                    onAddListener?.invoke(item)
                }

                binding.icon.setOnClickListener {
                    item.state = Item.VerifyState.WAIT_TO_ADD
                    notifyItemChanged(position)
                    onAddListener?.invoke(item)
                }
            }

            Item.VerifyState.LOADING -> {
                // Only the progress indicator shows, and no listeners are attached, so the row
                // ignores taps.
                applyViewState(binding, false, false, true, true)
            }

            Item.VerifyState.SUCCESS -> {
                // SUCCESS and FAIL share one layout and differ only in the status image.
                applyViewState(binding, false, true, false, true)
                binding.statusIcon.setImageResource(R.mipmap.quec_smart_config_success_icon)
            }

            Item.VerifyState.FAIL -> {
                applyViewState(binding, false, true, false, true)
                binding.statusIcon.setImageResource(R.mipmap.quec_smart_config_fail_icon)
            }
        }

        // The placeholder is shown until the device logo image loads.
        Glide.with(binding.logo)
            .load(item.device.logoImage)
            .placeholder(com.galrenex.ui.config.R.mipmap.quec_device_icon)
            .into(binding.logo)
        binding.deviceName.text = item.device.deviceName
    }

    override fun getItemCount(): Int = items.size

    /**
     * @param handler handler icon visible
     * @param status status image visible
     * @param loading loading progress visible
     * @param isShowShadow is show shadow
     */
    private fun applyViewState(
        binding: QuecSmartConfigItemVerifyBinding,
        handler: Boolean,
        status: Boolean,
        loading: Boolean,
        isShowShadow: Boolean
    ) {
        binding.icon.visibility = if (handler) View.VISIBLE else View.GONE
        binding.statusIcon.visibility = if (status) View.VISIBLE else View.GONE
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE

        // Elevation and translationZ are set together, so a row without shadow lies flat; of all
        // states only WAIT_TO_ADD gets 0.
        binding.card.elevation = if (isShowShadow) 1F else 0F
        binding.card.translationZ = if (isShowShadow) 1F else 0F
    }

    class VH(val binding: QuecSmartConfigItemVerifyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * state is mutable and part of the data class equality, so an Item's equals and hashCode
     * change whenever its state does.
     */
    data class Item(var state: VerifyState, val device: DeviceModel) {

        enum class VerifyState {
            WAIT_TO_ADD, WAIT_TO_REMOVE, LOADING, SUCCESS, FAIL
        }
    }
}
