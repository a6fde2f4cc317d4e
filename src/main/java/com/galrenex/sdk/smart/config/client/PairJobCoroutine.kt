/*
 * Records the pair type, runs its bind step, then sets the shared success flag and reports
 * completion.
 */
package com.galrenex.sdk.smart.config.client

import kotlin.jvm.internal.Ref
import app.log.Logger

internal class PairJobCoroutine(private val client: RunPairDeviceClient, private val isSuccess: Ref.BooleanRef) {
    suspend fun run() {
        val startTime = System.currentTimeMillis()
        client.pairRecorder.setPairType(client.pairConfig.pairType)
        // A pair type other than 1, 2 or 3 runs no bind step but still counts as success.
        when (client.pairConfig.pairType) {
            1 -> client.bindTypeOne()
            2 -> client.bindTypeTwo()
            3 -> client.bindTypeThree()
        }
        isSuccess.element = true
        client.onBindFinished(true)
        Logger.log("ble bind use time: ${System.currentTimeMillis() - startTime}ms")
    }
}
