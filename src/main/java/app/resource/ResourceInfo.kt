/*
 * Mutable resource record; every field starts as an empty string or array.
 */
package app.resource

class ResourceInfo {
    var name: String = ""
    var title: String = ""
    var aliases: Array<String> = emptyArray()
    var tags: Array<String> = emptyArray()
    var summary: String = ""
    var path: String = ""
}
