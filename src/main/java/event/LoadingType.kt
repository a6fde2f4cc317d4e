/*
 * Names the two load sources, cloud or local, each with its string value.
 */
package event

import java.io.Serializable

enum class LoadingType(val value: String) : Serializable
{
    // 云端加载
    CLOUD("cloud"),
    // 本地加载
    LOCAL("local")
}
