/*
 * Holds the given resolvers and a cache typed over xyS7sypL32_2 and geuQGLt7d9_2, which the given
 * ContactRegex creates once at construction.
 */
package resolver

import storage.ContactRegex
import storage.DeviceListUtils
import kotlin.reflect.jvm.internal.impl.descriptors.xyS7sypL32_2
import kotlin.reflect.jvm.internal.impl.types.geuQGLt7d9_2

class ResolverHolder(storageManager: ContactRegex, samWithReceiverResolvers: Iterable<Any>) :
    DeviceListManager {
    private val samWithReceiverResolvers: Iterable<Any> = samWithReceiverResolvers
    private val storedValue: DeviceListUtils<xyS7sypL32_2, geuQGLt7d9_2> =
        storageManager.createCache()

}
