/*
 * Bottom popup that lists fetched scenes as check boxes, built when its view is created. Cancel
 * and confirm pass the dialog to the listener, and the listener reads selectedScenes from the
 * boxes' ticks at that moment.
 */
package com.galrenex.business.automate.selectScene

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.galrenex.business.automate.R
import popuplistener.OnPopupListener
import razerdp.basepopup.BasePopupWindow
import repository.SceneRepository

/** The current family's scenes to run, those in [sceneIds] ticked; confirm hands back [selectedScenes]. */
class SelectSceneDialog(
    context: Context,
    private val sceneIds: List<String>,
    private val listener: OnPopupListener<SelectSceneDialog>?,
) : BasePopupWindow(context) {
    /**
     * Each fetched scene paired with its box. The list fills only when the fetch answers, so a
     * confirm before then yields an empty selection.
     */
    private val scenes = ArrayList<Pair<SceneItem, CheckBox>>()

    /**
     * Keeps the order of the fetched list, not the order of sceneIds.
     */
    val selectedScenes: List<SceneItem>
        get() = scenes.filter { it.second.isChecked }.map { it.first }

    init {
        setContentView(R.layout.quec_automate_pop_select_scene)
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { listener?.onCancel(this) }
        contentView.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener { listener?.onConfirm(this) }
        val list = contentView.findViewById<LinearLayout>(R.id.ll_scenes)!!
        // A result without data or without a list adds no rows.
        SceneRepository().fetchScenes(1, 100) { result ->
            result.data?.list?.forEach { scene ->
                val item = SceneItem(scene.sceneId, scene.name, scene.icon)
                val box = CheckBox(context).apply {
                    text = scene.name
                    // An id in sceneIds that the fetch does not return gets no box, so it is
                    // absent from selectedScenes.
                    isChecked = sceneIds.contains(scene.sceneId)
                }
                scenes.add(item to box)
                list.addView(box)
            }
        }
    }
}
