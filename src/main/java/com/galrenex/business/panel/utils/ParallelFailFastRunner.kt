/*
 * Starts both suspend requests concurrently in the caller's scope and returns their results as one
 * pair.
 */
package com.galrenex.business.panel.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 典型两路并行，先失败先抛，另一路会被取消
 */
internal class ParallelFailFastRunner(
    private val reqA: suspend () -> Any?,
    private val reqB: suspend () -> Any?,
) : suspend (CoroutineScope) -> Pair<Any?, Any?> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Any?, Any?> {
        val a = scope.async { reqA() }
        val b = scope.async { reqB() }
        // Both requests are already running; awaiting a first only fixes the pair's order as reqA
        // then reqB.
        return a.await() to b.await()
    }
}
