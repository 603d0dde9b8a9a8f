/*
 * Implements a single-argument function whose behaviour is fixed at construction by an integer
 * selector, so one class can stand in for many small lambdas. Each call casts its argument to the
 * type that branch expects; a mismatch throws ClassCastException. The branches cover coroutine
 * context filtering, instance-factory lookup, remote-config and serial-descriptor builder setup,
 * and formatting a JSON key–value entry. Selectors with no branch of their own, including 7 and 8,
 * fall through to the class-name lookup.
 */
package app.di

import instances.ClassInstanceFactory
import instances.InstanceFactory
import descriptors.SerialDescriptorBuilder
import typechecks.KoinTypeChecks
import elements.JsonElementWrapper
import elements.SerialDescriptorLambda
import encoding.JsonStringEncoder
import org.koin.core.module.Module
import qualifiers.CoreQualifiers
import parameters.DefinitionParameters
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import reflect.KoinClassNameResolver
import app.billing.JsonElementDefinition
import definitions.BeanDefinition
import org.koin.core.definition.Kind
import app.billing.RepositoryDefinitionA
import app.billing.RepositoryDefinitionB
import app.billing.AdController
import app.billing.RepositoryDefinitionD
import app.billing.RepositoryDefinitionE
import app.billing.AppConfigStore
import app.context.AppStartState
import app.settings.SettingsSource
import app.store.StoreViewModel
import game.FlaskGenerator
import game.GameRepository
import game.AdLevelPolicy
import game.OpenUrlUseCase
import game.Feedback
import game2.GameViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.c_2
import registry.KoinRegistry
import plus.yeti.watersort.android.MainActivity
import activity.OnBackPressedCallback
import remoteconfig.RemoteConfigSettingsBuilder
import interactors.CompletionPresenter
import usecases.AnalyticsLogger
import actions.UuidGenerator
import notifications.NotificationsImpl
import viewmodels.ViewModelDefinitionB
import screens.ThemeViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

// Runs one of several lambda bodies, picked by [selector].
class LambdaRouter(
    val selector: Int,
) : (Any?) -> Any? {
    /**
     * The selector is read on every call, so one instance always runs the same branch.
     */
    override fun invoke(p: Any?): Any? =
        when (selector) {
            // The outer cast throws only for a non-null argument that is not a context element;
            // the safe cast then yields null when the element is not a dispatcher.
            0 -> (p as CoroutineContext.Element?) as? CoroutineDispatcher
            1 -> (p as CoroutineContext.Element?) as? c_2
            2 -> {
                val it: OnBackPressedCallback = p as OnBackPressedCallback
                MainActivity.DEFAULT_REQUEST
                Unit
            }

            // Resolves a factory for a class by checking the registry first; if that misses, a
            // ClassInstanceFactory is built only when KoinTypeChecks accepts the class, otherwise
            // the result is null.
            3 -> {
                val wrapped: KClass<*> = p as KClass<*>
                KoinRegistry.find(wrapped)
                    ?: if (KoinTypeChecks.isSupported(wrapped)) ClassInstanceFactory(wrapped) else null
            }

            // Does the same lookup as selector 3 but wraps a found factory in G; a null lookup
            // stays null through the safe call.
            4 -> {
                val kClass: KClass<*> = p as KClass<*>
                (
                    KoinRegistry.find(kClass)
                        ?: if (KoinTypeChecks.isSupported(kClass)) ClassInstanceFactory(kClass) else null
                )?.let { instanceFactory: InstanceFactory<*> -> com.facebook.appevents.g_2.G(instanceFactory) }
            }

            5 -> {
                p as SerialDescriptorBuilder
                Unit
            }

            // Sets the minimum remote-config fetch interval to 3600 seconds, that is one hour, and
            // returns Unit, as a configuration lambda would.
            6 -> {
                val settings: RemoteConfigSettingsBuilder = p as RemoteConfigSettingsBuilder
                settings.minimumFetchIntervalInSeconds = 3600
                Unit
            }

            // Declares the five element kinds in this fixed order. Each kind's serial name is
            // paired with the JsonElementDefinition kind, 7 through 11, whose lambda supplies
            // that kind's descriptor.
            9 -> {
                val builder: SerialDescriptorBuilder = p as SerialDescriptorBuilder
                builder.declareV(
                    serialName = "JsonPrimitive",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(kind = 7)),
                )
                builder.declareV(
                    serialName = "JsonNull",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(kind = 8)),
                )
                builder.declareV(
                    serialName = "JsonLiteral",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(kind = 9)),
                )
                builder.declareV(
                    serialName = "JsonObject",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(kind = 10)),
                )
                builder.declareV(
                    serialName = "JsonArray",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(kind = 11)),
                )
                Unit
            }

            // Formats one map entry as the encoded key, a colon and then the element's string
            // form; the key must be a String and the value a JsonElementWrapper, or the casts
            // throw.
            10 -> {
                val entry: Map.Entry<*, *> = p as Map.Entry<*, *>
                val keyString: String = entry.key as String
                val element: JsonElementWrapper = entry.value as JsonElementWrapper
                val builder = StringBuilder()
                // The key goes through JsonStringEncoder rather than a plain append, so the
                // encoder decides how the key is written.
                JsonStringEncoder.appendKey(keyString, builder)
                builder.append(':').append(element).toString()
            }

            // Identity: returns the argument unchanged.
            11 -> p
            else -> KoinClassNameResolver.getCachedName(kClass = p as KClass<*>)
        }
}
