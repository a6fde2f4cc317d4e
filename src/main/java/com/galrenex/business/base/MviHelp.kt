/*
 * Lets a fragment or activity watch one mapped part of its view model's uiState. Both helpers pass
 * to observerState, which collects only while the owner is STARTED, skips repeated mapped values
 * and runs the callback on the main thread.
 */
package com.galrenex.business.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

fun <T : MviState, VM : BaseViewModel<T, *>, R> BaseFragment<*, T, *, VM>.observeFragmentState(
    map: (T) -> R, block: (R) -> Unit
) = observerState(this, viewModel.uiState, map, block)

fun <T : MviState, VM : BaseViewModel<T, *>, R> BaseActivity<*, T, *, VM>.observeState(
    map: (T) -> R, block: (R) -> Unit
) = observerState(this, viewModel.uiState, map, block)

/**
 * Collects the mapped state while the owner is at least STARTED and hands
 * each distinct value to [block] on the main thread.
 */
fun <T, R> observerState(
    owner: LifecycleOwner, state: StateFlow<T>, map: (T) -> R, block: (R) -> Unit
) {
    owner.lifecycleScope.launch {
        // Collection stops below STARTED and restarts on return, so the current state is delivered
        // again after each restart.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            state.map(map)
                .distinctUntilChanged()
                .collect {
                    // Each value gets its own coroutine in lifecycleScope, so collection does not
                    // wait for block and STOP does not cancel it.
                    owner.lifecycleScope.launch(Dispatchers.Main) {
                        block(it)
                    }
                }
        }
    }
}
