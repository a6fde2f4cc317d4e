package com.galrenex.basic.common.utils.ttlv.model

/**
 * One TTLV item: id, type (0 false, 1 true, 2 number, 3 text, 4 nested items, 5 bytes) and value.
 * The value is untyped so callers can replace it in place.
 */
class TTLVData<T>(var id: Int, var type: Int, data: T?) {
    var data: Any? = data

    override fun toString(): String = "TTLVData(id=$id, type=$type, data=$data)"
}
