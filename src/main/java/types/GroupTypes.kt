package types

/** The group kinds the cloud knows; common groups are type 1. */
object GroupTypes {
    @JvmStatic
    fun defaultType(): Int = 1
}
