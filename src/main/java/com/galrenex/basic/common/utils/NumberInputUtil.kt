/*
 * Switches an EditText between free text, integer and decimal entry by setting its input type, key
 * listener and filters. Each numeric mode installs one InputFilter that rebuilds the text as it
 * would look after the edit and judges the whole value. Returning null keeps the edit, while an
 * empty string drops the typed characters. Because the check runs on partial text, the upper bound
 * is enforced fully, but the lower bound only rejects negative values below it. Every setup call
 * replaces the filters array, so filters set earlier are dropped.
 */
package com.galrenex.basic.common.utils

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
import android.widget.EditText

/**
 * 数字输入工具类
 * 包含整数和小数的输入过滤功能
 */
object NumberInputUtil {

    /**
     * 设置文本输入模式
     * @param editText 输入框
     */
    @JvmStatic
    fun setupTextInput(editText: EditText) {
        // 使用普通文本输入类型
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setRawInputType(editText.inputType)
        editText.keyListener = TextKeyListener.getInstance()
        // 清除任何数字过滤器
        editText.filters = arrayOf()
    }

    /**
     * 设置整数输入模式
     * @param editText 输入框
     * @param minValue 最小值，null表示无下限
     * @param maxValue 最大值，null表示无上限
     */
    @JvmStatic
    fun setupIntegerInput(editText: EditText, minValue: Int?, maxValue: Int?) {
        // inputType is set before the key listener because setting the type replaces the listener.
        // The DigitsKeyListener assigned next is what restricts keys to '-' and digits.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        editText.keyListener = DigitsKeyListener.getInstance("-0123456789")

        // 添加整数输入过滤
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            filterIntInput(minValue, maxValue, source, start, end, dest, dstart, dend)
        })
    }

    /**
     * 设置小数输入模式
     * @param editText 输入框
     * @param minValue 最小值，null表示无下限
     * @param maxValue 最大值，null表示无上限
     */
    @JvmStatic
    fun setupDecimalInput(editText: EditText, minValue: Double?, maxValue: Double?) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        editText.keyListener = DigitsKeyListener.getInstance("-0123456789.")

        // 添加小数输入过滤
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            filterDecimalInput(minValue, maxValue, source, start, end, dest, dstart, dend)
        })
    }

    /**
     * 整数输入过滤
     * @param minValue 最小值，null表示无下限
     * @param maxValue 最大值，null表示无上限
     */
    private fun filterIntInput(
        minValue: Int?,
        maxValue: Int?,
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Rebuilds the full text after the edit: with dest "12", inserting "3" at 1..1 gives
        // "132". The checks therefore see the whole value, not just the typed characters.
        val input = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        // A lone minus is kept as a step toward a negative number, even though it does not parse.
        if (input == "-") return null
        // Rejects misplaced minus signs, e.g. "1-2". Returning "" only drops the inserted
        // characters, while the range dstart..dend is still removed, so deletions, including
        // clearing to empty, always go through.
        if (!input.matches(Regex("-?\\d+"))) return ""

        return try {
            // toInt throws for values past Int range, e.g. "9999999999", which the catch turns
            // into a rejection.
            val value = input.toInt()
            // The lower bound only rejects negative partial values, since more digits can still raise
            // a non-negative one: with minValue 10, typing "5" on the way to "50" is kept.
            if (minValue != null && value < minValue && value < 0) return ""
            // With maxValue 100, typing "5" after "10" gives 105 and is rejected.
            if (maxValue != null && value > maxValue) return ""
            null
        } catch (e: NumberFormatException) {
            ""
        }
    }

    /**
     * 小数输入过滤
     * @param minValue 最小值，null表示无下限
     * @param maxValue 最大值，null表示无上限
     */
    private fun filterDecimalInput(
        minValue: Double?,
        maxValue: Double?,
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val input = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        if (input == "-") return null
        if (!input.matches(Regex("-?\\d*(\\.\\d*)?"))) return ""

        return try {
            val value = input.toDouble()
            // Same bound rule as filterIntInput: with minValue -5.0, "-6" is rejected and "-0.5"
            // is kept.
            if (minValue != null && value < minValue && value < 0) return ""
            if (maxValue != null && value > maxValue) return ""
            null
        } catch (e: NumberFormatException) {
            ""
        }
    }
}
