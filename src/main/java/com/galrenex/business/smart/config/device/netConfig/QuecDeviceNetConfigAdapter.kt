/*
 * Shows Wi-Fi entries in a RecyclerView. setData replaces the whole list. Each row shows the SSID
 * and a signal icon based on RSSI, plus a phone icon for the current network and a key icon when a
 * password is present. Tapping a row passes its entry to the onItemClick lambda.
 */
package com.galrenex.business.smart.config.device.netConfig

import wifi.WifiEntry
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigNetConfigItemBinding
import wifiutil.WifiListUtils
import com.galrenex.oem.config.utils.QuecDarkModeUtil

internal class QuecDeviceNetConfigAdapter(
  private val onItemClick: (WifiEntry) -> Unit
) : RecyclerView.Adapter<QuecDeviceNetConfigAdapter.VH>() {

  /**
   * setData copies entries into this list, so later changes to the caller's list don't reach the
   * rows until the next setData.
   */
  private val items = ArrayList<WifiEntry>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    val binding =
      QuecSmartConfigNetConfigItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return VH(binding)
  }

  override fun onBindViewHolder(holder: VH, position: Int) {
    val item = items[position]
    val binding = holder.binding
    val context = binding.ivPhone.context
    val darkMode = QuecDarkModeUtil.isDarkMode(context)
    // INVISIBLE keeps the phone icon's space, while ivKey below uses GONE and frees its space.
    binding.ivPhone.visibility = if (item.isCurrent) View.VISIBLE else View.INVISIBLE
    binding.ivPhone.setImageResource(
      if (darkMode) R.mipmap.quec_smart_config_phone_dark else R.mipmap.quec_smart_config_phone
    )

    // A non-empty password shows the key; an empty password hides it.
    binding.ivKey.visibility = if (item.password.isNotEmpty()) View.VISIBLE else View.GONE
    binding.ivKey.setImageResource(
      if (darkMode) R.mipmap.quec_smart_config_key_dark else R.mipmap.quec_smart_config_key
    )
    WifiListUtils.setSignalIcon(item.wifiInfo.rssi, binding.ivSignal)
    binding.tvSsid.text = item.wifiInfo.ssid
    // The click handler is reset on every bind, so a recycled holder reports the item it currently
    // shows.
    binding.root.setOnClickListener { onItemClick(item) }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  @SuppressLint("NotifyDataSetChanged")
  fun setData(list: List<WifiEntry>) {
    items.clear()
    items.addAll(list)
    // A full refresh, because the whole list is replaced at once.
    notifyDataSetChanged()
  }

  internal data class VH(val binding: QuecSmartConfigNetConfigItemBinding) :
    RecyclerView.ViewHolder(binding.root)
}
