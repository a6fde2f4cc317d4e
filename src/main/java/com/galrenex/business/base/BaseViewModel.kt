package com.galrenex.business.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.galrenex.basic.common.base.QuecBaseApp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * MVI view model: the page sends intents, the view model handles them and publishes one immutable
 * state that the page observes in slices.
 */
abstract class BaseViewModel<S : MviState, I : MviIntent> : ViewModel() {

    // Lazy, so the subclass is fully built before its initial state is made.
    private val state: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }

    val uiState: StateFlow<S> by lazy { state.asStateFlow() }

    val application: Application
        get() = QuecBaseApp.getApplication()

    abstract fun createInitialState(): S

    abstract fun handleIntent(intent: I)

    fun sendIntent(intent: I) = handleIntent(intent)

    fun dispatch(intent: I) = sendIntent(intent)

    /** Replaces the state with the one [reduce] builds from the current state. */
    fun sendUiState(reduce: S.() -> S) {
        state.update { it.reduce() }
    }

    fun getAppContext(): Context = application

    /** Every failed request passes its code here; view models react to the codes they know. */
    protected open fun onRequestError(code: Int) {
    }

    protected fun handleErrorCode(code: Int) = onRequestError(code)
}
