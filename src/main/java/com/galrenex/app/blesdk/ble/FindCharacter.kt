package com.galrenex.app.blesdk.ble

/**
 * A characteristic found by service discovery: its properties ("Read Write Notify") and UUID.
 */
data class FindCharacter(val props: String, val uuid: String)
