/*
 * A centered warning popup that neither back press nor an outside tap dismisses, so closing it has
 * to happen in code. The content view is bound in onViewCreated, which then hooks the sure button
 * to a debounced handler that forwards taps to the stored listener. Because that listener is read
 * at tap time, setClickListener works before or after binding, while the text setters only take
 * effect once binding exists.
 */
package com.galrenex.business.scene.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.scene.R
import com.galrenex.business.scene.databinding.QuecSceneWarnPopBinding
import razerdp.basepopup.BasePopupWindow

class WarnDialog(context: Context) : BasePopupWindow(context) {
    /**
     * Null until onViewCreated binds the content view, so setters called before that change nothing
     * but still return this dialog.
     */
    private var binding: QuecSceneWarnPopBinding? = null
    /**
     * Replacing it later takes effect on the next tap without rebinding the button.
     */
    private var clickListener: View.OnClickListener? = null

    init {
        setBackPressEnable(false)
        setOutSideDismiss(false)
        setContentView(R.layout.quec_scene_warn_pop)
        setPopupGravity(Gravity.CENTER)
    }

    private fun setupSureButton() {
        // Called only from onViewCreated right after binding is assigned, which the non-null
        // assertion relies on.
        setDebouncedClickListener(binding!!.tvSure) {
            clickListener?.onClick(it)
        }
    }

    fun setClickListener(l: View.OnClickListener): WarnDialog {
        this.clickListener = l
        return this
    }

    fun setContent(content: String?): WarnDialog {
        // Null or whitespace-only content such as " " hides the view, and the text is still
        // assigned below either way.
        if (content.isNullOrBlank()) {
            binding?.tvContent?.visibility = View.GONE
        } else {
            binding?.tvContent?.visibility = View.VISIBLE
        }
        binding?.tvContent?.text = content
        return this

    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = QuecSceneWarnPopBinding.bind(contentView)
        setupSureButton()
    }

    fun setSureText(content: String?): WarnDialog {
        // Null or blank falls back to the shared quec_sure string, so passing null restores the
        // default label rather than leaving the button empty.
        if (content.isNullOrBlank()) {
            binding?.tvSure?.text = context.getString(com.galrenex.basic.ui.R.string.quec_sure)
        } else {
            binding?.tvSure?.text = content
        }
        return this
    }

    fun setNoticeText(content: String?): WarnDialog {
        binding?.tvNotice?.text = content
        return this
    }

}
