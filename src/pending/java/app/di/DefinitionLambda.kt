/*
 * Packs several two-argument operations into one function object that an integer kind selects, so
 * it can be passed to CoroutineContext.fold. Kinds 0 to 7 are fold steps over context elements,
 * and kinds 8 and 9 look up a factory for a class from a parameter list.
 */
package app.di

import analytics.AnalyticsLogger
import android.content.Context
import app.billing.AppConfigStore
import app.billing.JsonElementDefinition
import app.billing.ProductBillingClient
import app.billing.RepositoryDefinitionA
import app.billing.RepositoryDefinitionB
import app.billing.AdController
import app.billing.RepositoryDefinitionD
import app.context.AppStartState
import app.settings.SettingsSource
import app.settings.SettingsStore
import app.store.StoreViewModel
import com.facebook.appevents.g_2
import com.facebook.appevents.i_2
import concurrency.ContextKey
import core.CompletionPresenter
import dispatchers.BillingDispatchers
import factory.LazyFactory
import features.ViewModelDefinitionB
import game.FlaskGenerator
import game.GameRepository
import game.AdLevelPolicy
import game.OpenUrlUseCase
import game.Feedback
import game2.GameViewModel
import notifications.NotificationsImpl
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import parameters.InstanceContext
import registry.KoinRegistry
import org.koin.core.scope.Scope
import screens.ThemeViewModel
import serializers.TypeFilter
import tracking.TrackingSdk
import types.TypeOptions
import usecase.UuidGenerator

/**
 * Each kind casts its arguments to the types that step expects, and a mismatched argument throws
 * ClassCastException.
 */
class DefinitionLambda(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> { val acc = p1 as Boolean; val el = p2 as CoroutineContext.Element; acc }
        1 -> { val acc = p1 as CoroutineContext; val el = p2 as CoroutineContext.Element; acc + el }
        2 -> { val acc = p1 as CoroutineContext; val el = p2 as CoroutineContext.Element; acc + el }
        3 -> p1 == p2
        // Kind 4 counts elements, so folding a three-element context from 0 gives 3.
        4 -> { val acc = p1 as Int; val el = p2 as CoroutineContext.Element; acc + 1 }
        5 -> { val a = p1; val b = p2 as CoroutineContext.Element
            // Only ThreadLocalElement items change the accumulator. An Int 0 becomes the element,
            // an Int n becomes n+1, and a non-Int becomes 2. For example, seed 0 followed by two
            // such elements gives the first element, then 2.
            if (b is ThreadLocalElement<*>) (a as? Int ?: 1).let { if (it == 0) b else it + 1 } else a }
        6 -> { val a = p1 as ThreadLocalElement<*>?; val b = p2 as CoroutineContext.Element
            // Keeps the first ThreadLocalElement it sees, and once the accumulator is non-null it
            // stays the same.
            if (a == null && b is ThreadLocalElement<*>) b else a }
        7 -> { val a = p1 as ContextKey?; val b = p2 as CoroutineContext.Element; a }
        8 -> { val t = p1 as KClass<*>; val q = p2 as List<*>
            // The !! throws NullPointerException if collectTypes returns null. Kinds 8 and 9
            // differ only in the TypeFilter's second argument and in wrapping the result.
            val types = KoinRegistry.collectTypes(TypeOptions.DEFAULT, q, true)!!
            KoinRegistry.findFactory(t, types, TypeFilter(q, 0)) }
        9 -> { val t = p1 as KClass<*>; val q = p2 as List<*>
            val types = KoinRegistry.collectTypes(TypeOptions.DEFAULT, q, true)!!
            // A non-null factory is passed to g_2.G, while a missing one stays null.
            KoinRegistry.findFactory(t, types, TypeFilter(q, 1))?.let { g_2.G(it) } }
    }
}
