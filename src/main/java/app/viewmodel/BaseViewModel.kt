package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** A view model whose collectors run in its own scope. */
abstract class BaseViewModel : ViewModel() {
    /**
     * Coroutines launched in scope are cancelled when the view model is cleared.
     */
    val scope: CoroutineScope get() = viewModelScope
}
