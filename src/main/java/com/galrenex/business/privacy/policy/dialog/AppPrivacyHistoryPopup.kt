/*
 * Shows a bottom-anchored popup holding a wheel of service-term time strings, which a back press
 * or an outside tap dismisses. The wheel's own listener only records the chosen position, and the
 * confirm button passes that position to the caller's listener, so the caller hears of a choice
 * only on confirm. setTimeList needs the binding that onViewCreated sets.
 */
package com.galrenex.business.privacy.policy.dialog

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import android.content.Context
import android.view.Gravity
import android.view.View
import com.github.gzuliyujiang.wheelview.widget.WheelView
import terms.ServiceTerm
import com.galrenex.business.privacy.policy.R
import com.galrenex.business.privacy.policy.databinding.QuecPrivacyPolicyHistoryPopupBinding
import razerdp.basepopup.BasePopupWindow

class AppPrivacyHistoryPopup(context: Context, private val listener: OnWheelChangedListener?) : BasePopupWindow(context) {

    private lateinit var binding: QuecPrivacyPolicyHistoryPopupBinding
    /**
     * Position last reported by the wheel, reset to 0 whenever a new list is given.
     */
    private var selectedIndex = 0

    init {
        setPopupGravity(Gravity.BOTTOM)
        setBackPressEnable(true)
        setOutSideDismiss(true)
        setContentView(R.layout.quec_privacy_policy_history_popup)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecPrivacyPolicyHistoryPopupBinding.bind(contentView)
        bindEvents()
    }

    fun setTimeList(list: List<ServiceTerm>?) {
        selectedIndex = 0
        // For a null or empty list the wheel keeps its previous data, while the index still drops
        // to 0.
        if (!list.isNullOrEmpty()) {
            val timeList = ArrayList<String>(list.size).apply {
                for (bean in list) add(bean.time)
            }
            binding.wheelView.setData(timeList)
        }
    }

    private fun bindEvents() {
        binding.btnConfirm.setOnClickListener {
            listener?.onSelected(binding.wheelView, selectedIndex)
        }
        binding.wheelView.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelScrolled(view: WheelView, offset: Int) {}

            override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}

            override fun onWheelScrollFinished(view: WheelView) {}

            override fun onSelected(view: WheelView, position: Int) {
                selectedIndex = position
            }
        })
    }
}
