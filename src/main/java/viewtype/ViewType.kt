package viewtype

/**
 * Row kinds of the theme list: a section title or a theme to pick; type is the adapter's item type.
 */
enum class ViewType(val type: Int) {
    VIEW_TYPE_TITLE(0),
    VIEW_TYPE_VALUE(1)
}
