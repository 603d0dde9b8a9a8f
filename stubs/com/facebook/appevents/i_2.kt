// Stand-in for an R8-merged helper class: C logs at debug level, B at error level, G resolves a
// view model through Koin (koin-core-viewmodel's resolveViewModel).
package com.facebook.appevents

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.viewmodel.resolveViewModel
import kotlin.reflect.KClass

object i_2 {
    @JvmStatic fun C(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun B(tag: String, message: String) { Log.e(tag, message) }

    @OptIn(KoinInternalApi::class)
    @JvmStatic fun G(kClass: KClass<out ViewModel>, store: ViewModelStore, extras: CreationExtras, scope: Scope): ViewModel =
        resolveViewModel(kClass, store, null, extras, null, scope, null)
}
