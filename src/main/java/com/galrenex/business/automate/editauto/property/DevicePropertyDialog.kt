/*
 * A bottom popup that lists a device's properties and collects a value for each one the user sets.
 * Values picked on bool and enum rows, or returned by the number popup, go into chosen at once.
 * Text fields for other types are read only when result is computed. chosen is seeded from the
 * existing props before any row is built, so each row opens on its current value. Confirm and
 * cancel only notify the listener, which then reads result.
 */
package com.galrenex.business.automate.editauto.property

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galrenex.app.device.bean.BooleanSpecs
import com.galrenex.app.device.bean.EnumSpecs
import com.galrenex.app.device.bean.ModelBasic
import com.galrenex.app.device.bean.NumSpecs
import com.galrenex.business.automate.R
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel
import popuplistener.OnPopupListener
import propertyparam.DevicePropertyParam
import razerdp.basepopup.BasePopupWindow

/**
 * The properties of a condition's or an action's device: a choice of values for a bool or enum
 * property, a number for a numeric one (DevicePropertyNumberPop: a condition's compare and the value),
 * a text for the others. Confirm hands back
 * [result], the properties given a value, those already chosen ([DevicePropertyParam.props]) first
 * filled in.
 */
class DevicePropertyDialog(
    private val activity: Activity,
    private val param: DevicePropertyParam,
    private val listener: OnPopupListener<DevicePropertyDialog>?,
) : BasePopupWindow(activity) {
    /**
     * Keyed by property code in insertion order. Seeded props keep their order, new properties are
     * appended, and a second value for the same code replaces the first in its original position.
     */
    private val chosen = LinkedHashMap<String?, QuecAutoProductTSLModel>()
    /**
     * Text inputs for the remaining types, keyed by the model they edit. result reads them, so the
     * text can change freely until confirm.
     */
    private val numberInputs = LinkedHashMap<ModelBasic<*>, EditText>()
    private var numberPop: DevicePropertyNumberPop? = null

    /**
     * Each read updates chosen from the text fields. A non-empty trimmed text stores a new model;
     * an empty one removes that code, including a seeded value. For example, a condition field
     * named Temp holding " 25 " with unit C stores value 25, compare "==" and text "Temp = 25C";
     * an action shows "Temp: 25C".
     */
    val result: List<QuecAutoProductTSLModel>
        get() {
            numberInputs.forEach { (model, input) ->
                val text = input.text.toString().trim()
                if (text.isNotEmpty()) {
                    // The unit falls back to an empty string when the first spec is missing or is
                    // not a NumSpecs.
                    val unit = (model.specs?.firstOrNull() as? NumSpecs)?.unit ?: ""
                    val compare = if (param.isCondition) "==" else null
                    val shown = if (param.isCondition) "${model.name} = $text$unit" else "${model.name}: $text$unit"
                    chosen[model.code] = tsl(model, compare, unit, text, shown)
                } else {
                    chosen.remove(model.code)
                }
            }
            // A new list is returned, so later changes to chosen do not alter a list already
            // handed out.
            return ArrayList(chosen.values)
        }

    init {
        setContentView(R.layout.quec_automate_pop_device_property)
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Seeded before the rows are built, because propertyRow reads chosen to show each row's
        // current value.
        param.props.forEach { chosen[it.code] = it }
        contentView.findViewById<TextView>(R.id.tv_title)!!.text = param.device.name
        contentView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { listener?.onCancel(this) }
        contentView.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener { listener?.onConfirm(this) }
        val list = contentView.findViewById<LinearLayout>(R.id.ll_properties)!!
        // Rows follow the order of param.models.
        param.models.forEach { model -> list.addView(propertyRow(model)) }
    }

    private fun propertyRow(model: ModelBasic<*>): View {
        val row = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        row.addView(TextView(context).apply { text = model.name })
        val current = chosen[model.code]
        when (model.dataType) {
            "BOOL", "ENUM" -> {
                val options = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                // Only BooleanSpecs and EnumSpecs produce an option. return@forEach skips any
                // other spec and continues with the next one; it does not leave the row.
                model.specs?.forEach { spec ->
                    val (value, name) = when (spec) {
                        is BooleanSpecs -> spec.value to spec.name
                        is EnumSpecs -> spec.value.toString() to spec.name
                        else -> return@forEach
                    }
                    options.addView(TextView(context).apply {
                        text = name
                        setPadding(24, 12, 24, 12)
                        // Preselects the option whose value string equals the stored one; an enum
                        // value is compared through toString, so 2 matches "2".
                        isSelected = current?.value == value
                        setOnClickListener {
                            // Deselects every option in the row before selecting this one, which
                            // makes the options single-choice.
                            for (i in 0 until options.childCount) options.getChildAt(i).isSelected = false
                            isSelected = true
                            val compare = if (param.isCondition) "==" else null
                            // Bool and enum choices store no unit; a condition compares with "=="
                            // and an action has no compare.
                            chosen[model.code] = tsl(model, compare, null, value, "${model.name}: $name")
                        }
                    })
                }
                row.addView(options)
            }
            "INT", "FLOAT", "DOUBLE" -> {
                val value = TextView(context).apply {
                    text = current?.text ?: context.getString(R.string.quec_automate_property_set_value)
                    setPadding(24, 12, 24, 12)
                }
                value.setOnClickListener {
                    // Each tap creates a new number popup seeded from chosen as it is now, not as
                    // it was when the row was built, so the popup reflects earlier edits.
                    numberPop = DevicePropertyNumberPop(activity, param.isCondition, model, chosen[model.code])
                    // A null tsl means the property was deleted in the number popup: its code
                    // leaves chosen, and the label goes back to the set-value prompt.
                    numberPop!!.setValueListener { _, tsl ->
                        if (tsl == null) chosen.remove(model.code) else chosen[model.code] = tsl
                        value.text = tsl?.text ?: context.getString(R.string.quec_automate_property_set_value)
                    }
                    numberPop!!.showPopupWindow()
                }
                row.addView(value)
            }
            else -> {
                // The hint is built from the first NumSpecs; min 0, max 100 and unit % give
                // "0-100%". Without a NumSpecs the hint is null.
                val spec = model.specs?.firstOrNull() as? NumSpecs
                val input = EditText(context).apply {
                    hint = spec?.let { "${it.min}-${it.max}${it.unit ?: ""}" }
                    // Shows the stored raw value, not its display text.
                    setText(current?.value ?: "")
                }
                // Keyed by the model itself, so result has everything it needs to rebuild the
                // stored model for each text entry.
                numberInputs[model] = input
                row.addView(input)
            }
        }
        return row
    }

    /**
     * Combines the property's own id, code, name, data type and subType with the given compare,
     * unit, value and display text.
     */
    private fun tsl(model: ModelBasic<*>, compare: String?, unit: String?, value: String?, text: String) =
        QuecAutoProductTSLModel(model.id, model.code, model.name, compare, unit, model.dataType, value, text, model.subType)
}
