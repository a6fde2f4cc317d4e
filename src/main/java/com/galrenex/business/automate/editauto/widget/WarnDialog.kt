/*
 * Centred popup with a message and a confirm button that cannot be dismissed by back press or an
 * outside tap. The binding only exists after onViewCreated, so the text setters do nothing if
 * called earlier. setClickListener works at any time, because the handler reads clickListener when
 * tapped. All setters return this for chaining.
 */
package com.galrenex.business.automate.editauto.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.automate.R
import com.galrenex.business.automate.databinding.QuecAutoWarnPopBinding
import razerdp.basepopup.BasePopupWindow

internal class WarnDialog constructor(context: Context) :
    BasePopupWindow(context) {

    init {
        setBackPressEnable(false)
        setOutSideDismiss(false)
        setContentView(R.layout.quec_auto_warn_pop)
        setPopupGravity(Gravity.CENTER)
    }

    private var binding: QuecAutoWarnPopBinding? = null

    private var clickListener: View.OnClickListener? = null

    private fun bindSureClick() {
        // The debounced handler only forwards the click and does not dismiss the popup.
        binding!!.tvSure.setDebouncedClickListener {
            clickListener?.onClick(it)
        }
    }

    fun setClickListener(
        l: View.OnClickListener
    ): WarnDialog {
        this.clickListener = l
        return this
    }

    fun setContent(content: String?): WarnDialog {
        // Null or blank content hides the message view.
        if(content.isNullOrBlank()) binding?.tvContent?.visibility = View.GONE
        else binding?.tvContent?.visibility = View.VISIBLE
        binding?.tvContent?.text = content
        return this
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecAutoWarnPopBinding.bind(contentView)
        bindSureClick()
    }

    fun setSureText(content: String?): WarnDialog {
        // Null or blank text falls back to the quec_sure string.
        if(content.isNullOrBlank()) binding?.tvSure?.text = context.getString(com.galrenex.basic.ui.R.string.quec_sure)
        else binding?.tvSure?.text = content
        return this
    }

    /**
     * The text is set as given; this class attaches no click handler to tvCancel.
     */
    fun setCancelText(content: String?): WarnDialog {
        binding?.tvCancel?.text = content
        return this
    }

}
