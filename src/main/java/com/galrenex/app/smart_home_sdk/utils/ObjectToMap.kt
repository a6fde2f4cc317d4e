package com.galrenex.app.smart_home_sdk.utils

import java.lang.reflect.Modifier

object ObjectToMap {

    /**
     * The object's fields (its class's and its superclasses') as name -> value text, for form and
     * URL parameters. Null fields are left out; static, transient and synthetic fields are skipped.
     */
    fun toMapString(obj: Any): HashMap<String, String> {
        val map = HashMap<String, String>()
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic) {
                    continue
                }
                field.isAccessible = true
                val value = field.get(obj) ?: continue
                map.putIfAbsent(field.name, value.toString())
            }
            clazz = clazz.superclass
        }
        return map
    }
}
