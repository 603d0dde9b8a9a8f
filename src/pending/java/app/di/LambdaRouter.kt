package app.di

import instances.ClassInstanceFactory
import instances.InstanceFactory
import descriptors.SerialDescriptorBuilder
import typechecks.KoinTypeChecks
import elements.JsonElementWrapper
import elements.SerialDescriptorLambda
import encoding.JsonStringEncoder
import modules.ModuleBuilder
import qualifiers.CoreQualifiers
import parameters.DefinitionParameters
import factories.FactoryInstanceFactory
import factories.SingleInstanceFactory
import reflect.KoinClassNameResolver
import app.billing.JsonElementDefinition
import definitions.BeanDefinition
import definitions.DefinitionKind
import app.billing.RepositoryDefinitionA
import app.billing.RepositoryDefinitionB
import app.billing.RepositoryDefinitionC
import app.billing.RepositoryDefinitionD
import app.billing.RepositoryDefinitionE
import app.billing.RepositoryDefinitionF
import app.context.AppStartState
import app.settings.SettingsSource
import app.store.ViewModelDefinitionD
import game.ServiceDefinitionA
import game.ServiceDefinitionB
import game.ServiceDefinitionC
import game.ServiceDefinitionD
import game.ServiceDefinitionE
import game2.ViewModelDefinitionC
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.c_2
import registry.KoinRegistry
import plus.yeti.watersort.android.MainActivity
import activity.OnBackPressedCallback
import remoteconfig.RemoteConfigSettingsBuilder
import interactors.UseCaseDefinitionB
import usecases.UseCaseDefinitionA
import actions.UseCaseDefinitionE
import notifications.UseCaseDefinitionC
import viewmodels.ViewModelDefinitionB
import screens.ViewModelDefinitionE
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

// Runs one of several lambda bodies, picked by [selector].
class LambdaRouter(
    val selector: Int,
) : (Any?) -> Any? {
    /**
     * Each branch casts p to the type it expects, so passing the wrong type for a selector throws
     * ClassCastException instead of returning null. Selectors above 11 and negative ones all fall
     * through to the last branch.
     */
    override fun invoke(p: Any?): Any? =
        when (selector) {
            // The first cast accepts only a CoroutineContext.Element or null. The safe cast then
            // yields null for any element that is not a CoroutineDispatcher, rather than throwing.
            0 -> (p as CoroutineContext.Element?) as? CoroutineDispatcher
            // Works like case 0, except the element is kept only when it is a c_2.
            1 -> (p as CoroutineContext.Element?) as? c_2
            // The argument is cast only to check its type. The branch always returns Unit.
            2 -> {
                val it: OnBackPressedCallback = p as OnBackPressedCallback
                MainActivity.DEFAULT_REQUEST
                Unit
            }

            // Checks the registry first and builds a ClassInstanceFactory only for classes it has
            // no entry for. Classes that KoinTypeChecks rejects give null.
            3 -> {
                val wrapped: KClass<*> = p as KClass<*>
                KoinRegistry.find(wrapped)
                    ?: if (KoinTypeChecks.isSupported(wrapped)) ClassInstanceFactory(wrapped) else null
            }

            // Uses the same lookup as case 3, but wraps whatever factory is found. When neither
            // the registry nor the type check produces a factory, the result is null and nothing
            // is wrapped.
            4 -> {
                val kClass: KClass<*> = p as KClass<*>
                (
                    KoinRegistry.find(kClass)
                        ?: if (KoinTypeChecks.isSupported(kClass)) ClassInstanceFactory(kClass) else null
                )?.let { instanceFactory: InstanceFactory<*> -> com.facebook.appevents.g_2.G(instanceFactory) }
            }

            // The builder is type-checked, and nothing is declared on it.
            5 -> {
                p as SerialDescriptorBuilder
                Unit
            }

            6 -> {
                // Sets the fetch interval to 3600 seconds, so a new fetch is allowed at most once
                // every 60 minutes.
                val settings: RemoteConfigSettingsBuilder = p as RemoteConfigSettingsBuilder
                settings.minimumFetchIntervalInSeconds = 3600
                Unit
            }

            // Declares five definitions, all factory kind in the root scope and all without
            // secondary types. Each one's body is the ModuleDefinitionLambda with the selector
            // shown, 10 through 14, so a selector here must match the branch that builds that
            // type.
            7 -> {
                val m: ModuleBuilder = p as ModuleBuilder
                val beanDefinition: BeanDefinition<SettingsSource> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = SettingsSource::class,
                        definition = ModuleDefinitionLambda(10),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                // Only declare is called here. Unlike the singletons in case 8, there is no
                // replace when overriding is allowed.
                m.declare(
                    definition = FactoryInstanceFactory<SettingsSource>(beanDefinition = beanDefinition),
                )
                val beanDefinition2: BeanDefinition<ServiceDefinitionA> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ServiceDefinitionA::class,
                        definition = ModuleDefinitionLambda(11),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                m.declare(
                    definition = FactoryInstanceFactory<ServiceDefinitionA>(beanDefinition = beanDefinition2),
                )
                val beanDefinition3: BeanDefinition<ServiceDefinitionB> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ServiceDefinitionB::class,
                        definition = ModuleDefinitionLambda(12),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                m.declare(
                    definition = FactoryInstanceFactory<ServiceDefinitionB>(beanDefinition = beanDefinition3),
                )
                val beanDefinition4: BeanDefinition<ServiceDefinitionC> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ServiceDefinitionC::class,
                        definition = ModuleDefinitionLambda(13),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                m.declare(
                    definition = FactoryInstanceFactory<ServiceDefinitionC>(beanDefinition = beanDefinition4),
                )
                val beanDefinition5: BeanDefinition<RepositoryDefinitionA> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionA::class,
                        definition = ModuleDefinitionLambda(14),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                m.declare(
                    definition = FactoryInstanceFactory<RepositoryDefinitionA>(beanDefinition = beanDefinition5),
                )
                Unit
            }

            // Registers the singleton-kind definitions and then the factory-kind ones into the
            // same builder.
            8 -> {
                val moduleBuilder: ModuleBuilder = p as ModuleBuilder
                val beanDefinition: BeanDefinition<RepositoryDefinitionB> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionB::class,
                        definition = ModuleDefinitionLambda(22),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory = SingleInstanceFactory<RepositoryDefinitionB>(beanDefinition = beanDefinition)
                moduleBuilder.declare(definition = singleFactory)
                // allowOverride is read once here, so every singleton below follows the same
                // setting even if the builder's flag changed midway.
                val allowOverride = moduleBuilder.allowOverride
                if (allowOverride) {
                    // Runs only when overriding is allowed, after declare has already registered
                    // this factory.
                    moduleBuilder.replace(mapping = singleFactory)
                }
                val beanDefinition2: BeanDefinition<RepositoryDefinitionC> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionC::class,
                        definition = DefinitionParameters(selector = 1),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory2 = SingleInstanceFactory<RepositoryDefinitionC>(beanDefinition = beanDefinition2)
                moduleBuilder.declare(definition = singleFactory2)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory2)
                }
                val beanDefinition3: BeanDefinition<RepositoryDefinitionD> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionD::class,
                        definition = DefinitionParameters(selector = 0),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory3 = SingleInstanceFactory<RepositoryDefinitionD>(beanDefinition = beanDefinition3)
                moduleBuilder.declare(definition = singleFactory3)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory3)
                }
                val beanDefinition4: BeanDefinition<UseCaseDefinitionA> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = UseCaseDefinitionA::class,
                        definition = ModuleDefinitionLambda(15),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory4 = SingleInstanceFactory<UseCaseDefinitionA>(beanDefinition = beanDefinition4)
                moduleBuilder.declare(definition = singleFactory4)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory4)
                }
                val beanDefinition5: BeanDefinition<UseCaseDefinitionB> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = UseCaseDefinitionB::class,
                        definition = ModuleDefinitionLambda(16),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory5 = SingleInstanceFactory<UseCaseDefinitionB>(beanDefinition = beanDefinition5)
                moduleBuilder.declare(definition = singleFactory5)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory5)
                }
                val beanDefinition6: BeanDefinition<UseCaseDefinitionC> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = UseCaseDefinitionC::class,
                        definition = ModuleDefinitionLambda(17),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory6 = SingleInstanceFactory<UseCaseDefinitionC>(beanDefinition = beanDefinition6)
                moduleBuilder.declare(definition = singleFactory6)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory6)
                }
                val beanDefinition7: BeanDefinition<AppStartState> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = AppStartState::class,
                        definition = ModuleDefinitionLambda(18),
                        kind = DefinitionKind.Singleton,
                        secondaryTypes = emptyList(),
                    )
                val singleFactory7 = SingleInstanceFactory<AppStartState>(beanDefinition = beanDefinition7)
                moduleBuilder.declare(definition = singleFactory7)
                if (allowOverride) {
                    moduleBuilder.replace(mapping = singleFactory7)
                }
                val beanDefinition8: BeanDefinition<UseCaseDefinitionE> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = UseCaseDefinitionE::class,
                        definition = ModuleDefinitionLambda(19),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                // From here on, the definitions are factory kind and get only declare, with no
                // replace step. That matches case 7.
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<UseCaseDefinitionE>(beanDefinition = beanDefinition8),
                )
                val beanDefinition9: BeanDefinition<ServiceDefinitionD> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ServiceDefinitionD::class,
                        definition = ModuleDefinitionLambda(20),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ServiceDefinitionD>(beanDefinition = beanDefinition9),
                )
                val beanDefinition10: BeanDefinition<RepositoryDefinitionE> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionE::class,
                        definition = ModuleDefinitionLambda(21),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<RepositoryDefinitionE>(beanDefinition = beanDefinition10),
                )
                val beanDefinition11: BeanDefinition<ServiceDefinitionE> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ServiceDefinitionE::class,
                        definition = ModuleDefinitionLambda(23),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ServiceDefinitionE>(beanDefinition = beanDefinition11),
                )
                val beanDefinition12: BeanDefinition<RepositoryDefinitionF> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = RepositoryDefinitionF::class,
                        definition = ModuleDefinitionLambda(24),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<RepositoryDefinitionF>(beanDefinition = beanDefinition12),
                )
                val beanDefinition13: BeanDefinition<ViewModelDefinitionB> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ViewModelDefinitionB::class,
                        definition = ModuleDefinitionLambda(25),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ViewModelDefinitionB>(beanDefinition = beanDefinition13),
                )
                val beanDefinition14: BeanDefinition<ViewModelDefinitionC> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ViewModelDefinitionC::class,
                        definition = ModuleDefinitionLambda(26),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ViewModelDefinitionC>(beanDefinition = beanDefinition14),
                )
                val beanDefinition15: BeanDefinition<ViewModelDefinitionD> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ViewModelDefinitionD::class,
                        definition = ModuleDefinitionLambda(27),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ViewModelDefinitionD>(beanDefinition = beanDefinition15),
                )
                val beanDefinition16: BeanDefinition<ViewModelDefinitionE> =
                    BeanDefinition(
                        scopeQualifier = CoreQualifiers.rootScopeQualifier,
                        primaryType = ViewModelDefinitionE::class,
                        definition = ModuleDefinitionLambda(28),
                        kind = DefinitionKind.Factory,
                        secondaryTypes = emptyList(),
                    )
                moduleBuilder.declare(
                    definition = FactoryInstanceFactory<ViewModelDefinitionE>(beanDefinition = beanDefinition16),
                )
                Unit
            }

            // Declares the five element kinds in this fixed order. Each kind's serial name is
            // paired with the JsonElementDefinition selector, 7 through 11, whose lambda supplies
            // that kind's descriptor.
            9 -> {
                val builder: SerialDescriptorBuilder = p as SerialDescriptorBuilder
                builder.declareV(
                    serialName = "JsonPrimitive",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(selector = 7)),
                )
                builder.declareV(
                    serialName = "JsonNull",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(selector = 8)),
                )
                builder.declareV(
                    serialName = "JsonLiteral",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(selector = 9)),
                )
                builder.declareV(
                    serialName = "JsonObject",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(selector = 10)),
                )
                builder.declareV(
                    serialName = "JsonArray",
                    descriptor = SerialDescriptorLambda(JsonElementDefinition(selector = 11)),
                )
                Unit
            }

            // Turns one map entry into a "key:value" fragment. The key must be a String and the
            // value a JsonElementWrapper, or the casts throw.
            10 -> {
                val entry: Map.Entry<*, *> = p as Map.Entry<*, *>
                val keyString: String = entry.key as String
                val element: JsonElementWrapper = entry.value as JsonElementWrapper
                val builder = StringBuilder()
                // The key goes through JsonStringEncoder so it is written by that encoder's key
                // rules, while the value is appended through its own toString with no further
                // encoding.
                JsonStringEncoder.appendKey(keyString, builder)
                builder.append(':').append(element).toString()
            }

            // Returns the argument unchanged, including null.
            11 -> p
            else -> KoinClassNameResolver.getCachedName(kClass = p as KClass<*>)
        }
}
