/*
 * Turns data point models into a list of single-entry maps keyed by each item's code, converting
 * each string value according to its dataType. convert delegates to toMaps, which skips items that
 * have no code or no convertible value. convertValue maps the type codes to String, Int,
 * BigDecimal or Long, and it recurses back into toMaps or into itself for nested lists.
 */
package iot.datapoint

import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel

/**
 * 将物联网数据平台的DataModel对象列表转换为Map数组
 */
class DataPointConverter {
    fun convert(list: List<QuecIotDataPointsModel.DataModel>): List<Map<String, Any>> {
        return toMaps(list)
    }

    private fun toMaps(data: List<QuecIotDataPointsModel.DataModel>): List<Map<String, Any>> {
        val result = ArrayList<Map<String, Any>>()
        for (dataModel in data) {
            if (dataModel.code.isNullOrEmpty()) {
                continue
            }
            // An item whose value is missing, has the wrong type or fails to parse is dropped
            // instead of being stored as null. For example, dataType "2" with the value "abc"
            // gives no entry.
            val convertValue = convertValue(dataModel) ?: continue
            result.add(mapOf(dataModel.code to convertValue))
        }
        return result
    }

    private fun convertValue(item: QuecIotDataPointsModel.DataModel): Any? {
        val value: Any? = item.value
        val dataType: String = item.dataType ?: return null
        return when (dataType) {
            "1" -> {
                if (value is String) {
                    value
                } else {
                    null
                }
            }

            "6" -> {
                if (value is String) {
                    value
                } else {
                    null
                }
            }

            "2", "5" -> {
                (value as? String)?.let { it.toIntOrNull() }
            }

            "3", "4" -> {
                (value as? String)?.toBigDecimalOrNull()
            }

            "7" -> {
                (value as? String)?.let { it.toLongOrNull() }
            }

            "8" -> {
                // Nested structures recurse through toMaps, so their items follow the same
                // skipping rules.
                if (value is ArrayList<*>) {
                    toMaps(value as MutableList<QuecIotDataPointsModel.DataModel>)
                } else {
                    null
                }
            }

            "9" -> {
                if (value is ArrayList<*>) {
                    val dataSet = item.value as MutableList<QuecIotDataPointsModel.DataModel>
                    val result = ArrayList<Any>()
                    for (dataModel in dataSet) {
                        val convertValue = convertValue(dataModel)
                        if (convertValue != null) {
                            // Each array element is wrapped in a map under the key "0", and
                            // elements that convert to null are left out.
                            result.add(mapOf("0" to convertValue))
                        }
                    }
                    result
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
    }

}
