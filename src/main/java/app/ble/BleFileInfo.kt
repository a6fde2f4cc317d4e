/*
 * Carries the name, path, component type and target version of one file; componentName and
 * fileName are fixed, and the other three can be reassigned.
 */
package app.ble

data class BleFileInfo(
    val componentName: String,
    val fileName: String,
    var path: String,
    var componentType: Int,
    var targetVersion: String
) {
    override fun toString(): String {
        return "QuecBleFileInfo(componentName=" +
                componentName +
                ", fileName=" +
                fileName +
                ", path=" +
                path +
                ", componentType=" +
                componentType +
                ", targetVersion=" +
                targetVersion +
                ")"
    }
}
