/*
 * Shows a non-cancelable agreement dialog whose body text embeds two highlighted, tappable titles,
 * and reports the user's button choice through an AgreementCallback. onCreateDialog builds the
 * Dialog, inflates the layout, fills the text via setupContent and wires the buttons via
 * setupListeners; onStart later sizes the window. The callback lives in a field set by setCallback
 * and stays null unless set, in which case the buttons only dismiss. Every button dismisses the
 * dialog before calling its matching callback method, and the guest button is shown only when the
 * OEM config enables guest mode.
 */
package com.galrenex.business.quecMain.view

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.method.MovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galrenex.basic.common.utils.DimenUtils
import com.galrenex.business.quecMain.R
import com.galrenex.business.quecMain.databinding.QuecMainDialogAgreementBinding
import com.galrenex.oem.config.QuecOemAppConfig
import movement.LinkTouchMovementMethod
import app.privacy.span.PrivacyLinkSpanFactory

class QuecAgreementDialogFragment : DialogFragment() {

    companion object

    /**
     * Each method matches one button wired in setupListeners, so one tap yields exactly one of
     * these calls.
     */
    interface AgreementCallback {
        fun onAgree()
        fun onDisagree()
        fun onGuest()
    }

    private var callback: AgreementCallback? = null

    fun setCallback(callback: AgreementCallback?) {
        this.callback = callback
    }

    /**
     * The fixed tag lets the FragmentManager find this dialog by that name.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "QuecAgreementDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val dialog = Dialog(activity, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog)
        
        // Turns off dismissal by back press or outside touch, so the dialog closes only through
        // one of its buttons.
        isCancelable = false

        // Inflated with no parent, so the root's own layout size is not applied; onStart sets the
        // window size instead.
        val binding = QuecMainDialogAgreementBinding.inflate(layoutInflater, null, false)
        dialog.setContentView(binding.root)
        
        setupContent(activity, binding)
        setupListeners(binding)
        
        return dialog
    }

    private fun setupContent(context: Context, binding: QuecMainDialogAgreementBinding) {
        // The body is five strings joined in order: intro with the app name substituted, agreement
        // title, connector, privacy title, closing text; the two titles are then searched for in
        // this combined string.
        val rawString = context.getString(R.string.quec_warning_content1, context.getString(R.string.app_name)) +
                context.getString(R.string.quec_login_user_privacy) +
                context.getString(R.string.quec_warning_and) +
                context.getString(R.string.quec_login_privacy) +
                context.getString(R.string.quec_warning_content2)
        
        val userAgreement = context.getString(R.string.quec_login_user_privacy)
        val privacyPolicy = context.getString(R.string.quec_login_privacy)
        
        val spannableString = SpannableString(rawString)
        
        // Offsets come from the first match in the combined string; for example, with a
        // 40-character intro the agreement title starts at 40 and ends at 40 plus its length. A
        // title that is not found gives -1, which is clamped to 0.
        val userAgreementIndex = rawString.indexOf(userAgreement).coerceAtLeast(0)
        val privacyPolicyIndex = rawString.indexOf(privacyPolicy).coerceAtLeast(0)
        val userAgreementEnd = userAgreementIndex + userAgreement.length
        val privacyPolicyEnd = privacyPolicyIndex + privacyPolicy.length
        
        // Each link span gets its own type key and covers only its own title's range.
        val serviceSpan = PrivacyLinkSpanFactory().createLinkSpan(context, "SERVICE", null)
        val privacySpan = PrivacyLinkSpanFactory().createLinkSpan(context, "PRIVACY", null)
        
        spannableString.setSpan(serviceSpan, userAgreementIndex, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacySpan, privacyPolicyIndex, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // 设置主题色和加粗
        val themeColor = ContextCompat.getColor(context, R.color.M0)
        // Color and bold spans are layered over the same two ranges as the link spans, so the
        // linked text also stands out visually.
        spannableString.setSpan(ForegroundColorSpan(themeColor), userAgreementIndex, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(themeColor), privacyPolicyIndex, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), userAgreementIndex, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), privacyPolicyIndex, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.importantTip.text = context.getString(R.string.quec_important_tip)
        binding.content.text = spannableString
        // Without a movement method, the TextView does not pass taps on to the link spans.
        binding.content.movementMethod = LinkTouchMovementMethod.getInstance() as MovementMethod

        binding.agree.text = context.getString(R.string.quec_agree)
        binding.disagree.text = context.getString(R.string.quec_disagree)
        binding.guest.text = context.getString(R.string.quec_guest)
    }

    private fun setupListeners(binding: QuecMainDialogAgreementBinding) {
        // Read each time the dialog is built, so the guest button follows the current OEM config.
        val isSupportGuest = QuecOemAppConfig.business.isSupportGuestMode
        binding.guest.visibility = if (isSupportGuest) View.VISIBLE else View.GONE
        
        // The dialog is dismissed before the callback runs, so the handler never sees it still
        // showing.
        binding.agree.setOnClickListener {
            dismiss()
            callback?.onAgree()
        }
        
        binding.disagree.setOnClickListener {
            dismiss()
            callback?.onDisagree()
        }
        
        binding.guest.setOnClickListener {
            dismiss()
            callback?.onGuest()
        }
    }

    /**
     * Width is the screen width minus the converted 32 margin on each side; if that margin is 96
     * px on a 1080 px screen, the window is 888 px wide, with height wrapping the content and the
     * window centered.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val displayMetrics = window.context.resources.displayMetrics
                val screenWidth = displayMetrics.widthPixels
                val margin = DimenUtils.dpToPxInt(window.context, 32f)
                
                window.setLayout(screenWidth - (margin * 2), ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.CENTER)
            }
        }
    }
}
