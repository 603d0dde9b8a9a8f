/*
 * Runs one of many single-argument callbacks, picked by kind, each casting the captured value and
 * the argument. Kind 0 is a container start-up callback: it first loads a module built from
 * UnaryActions kind 11, so the Android context is registered before the app modules. Kinds 1, 2, 4
 * and 6 fill DescriptorBuilder elements or annotations for descriptors built elsewhere, such as in
 * NullaryActions. Kinds 3 and 5 format an element index as "name: serialName". Kinds 7 and 8 take
 * a JsonValue into an encoder or a shared reference, and any other kind registers the context as a
 * singleton definition.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import app.analytics.Analytics
import app.appmodules.PrimaryModule
import app.appmodules.SecondaryModule
import app.classnames.ClassNames
import app.context.ContextProvider
import app.definitions.Definition
import app.definitions.DefinitionBinding
import app.definitions.DefinitionKind
import app.descriptorfactory.DescriptorFactory
import app.descriptors.Descriptor
import app.descriptors.DescriptorBuilder
import app.descriptors.DescriptorImpl
import app.descriptors.ValueKind
import app.factories.SingletonFactory
import app.json.JsonValue
import app.jsontree.TreeEncoder
import app.logging.Logger
import app.loglevels.LogLevel
import app.loglevels.PlatformLogger
import app.modules.DefinitionModule
import app.rating.RatingListener
import app.rating.RatingResult
import app.registry.InstanceRegistry
import app.scopes.ScopeRegistry
import app.serialhelpers.GeneratedDescriptor
import app.serialhelpers.TripleCodec
import app.serialhelpers.TypeNameDescriptor
import app.serializers.PolymorphicTypeSerializer
import app.serializers.SingletonSerializer
import app.settings.Settings
import app.startup.ContainerSetup
import app.theme.ThemeStyle
import app.themescreen.ThemeViewModel
import app.timing.Durations
import app.timing.MonotonicClock
import app.timing.TimeMarks
import app.timing.TimeUnitKind
import com.applovin.impl.K2_2
import com.facebook.appevents.g_2
import com.mbridge.msdk.video.bt.component.e_2
import kotlin.jvm.internal.Ref
import plus.yeti.watersort.android.App

// Single-argument callbacks; kind selects which body runs on the captured value.
class UnaryActions(val captured: Any?, val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // Declares the application context, switches to the platform logger and loads the app modules,
            // timing the load when INFO logging is enabled.
            val setup = arg as ContainerSetup
            val app = captured as App
            val startupLogger = setup.container.logger as Logger
            val level = LogLevel.INFO
            // The message is logged only when the start-up logger's level orders at or before
            // INFO.
            val compareTo = (startupLogger.level as LogLevel).compareTo(level)
            val container = setup.container
            if (compareTo <= 0) {
                val logger = container.logger as Logger
                logger.logAt(level, "[init] declare Android Context")
            }
            // The context module is loaded with true for the override flag, while the app modules
            // below use setup.allowOverride.
            container.loadModules(listOf(g_2.R(UnaryActions(app, 11))), true, false)
            // The logger is replaced before the level check below, so that check reads the new
            // PlatformLogger and not the start-up one.
            container.logger = PlatformLogger(level, 1)
            val modules = arrayOf(PrimaryModule.module, SecondaryModule.module).toList()
            if (((container.logger as Logger).level as LogLevel) <= level) {
                // Elapsed time is converted to microseconds and divided by 1000, which keeps a
                // fraction: 2500 µs is reported as 2.5 ms. The count is the number of registry
                // instances after loading.
                val start = System.nanoTime() - MonotonicClock.zero
                container.loadModules(modules, setup.allowOverride, false)
                val elapsed = TimeMarks.elapsedSince(start)
                val count = (container.registry as InstanceRegistry).instances.size
                val logger = container.logger as Logger
                val builder = e_2.n(count, "Started ", " definitions in ")
                logger.log(
                    level,
                    builder.append(Durations.toDouble(elapsed, TimeUnitKind.MICROSECONDS) / 1000.0).append(" ms").toString()
                )
            } else {
                container.loadModules(modules, setup.allowOverride, false)
            }
            Unit
        }
        // Leaves the descriptor with no annotations.
        1 -> {
            val builder = arg as DescriptorBuilder
            builder.annotations = emptyList()
            Unit
        }
        2 -> {
            val builder = arg as DescriptorBuilder
            g_2.Y(String.Companion)
            // "type" is added before "value", so they become element indexes 0 and 1; the value's
            // serial name embeds baseClass.i() inside "kotlinx.serialization.Polymorphic<...>".
            DescriptorBuilder.element(builder, "type", TypeNameDescriptor.descriptor)
            val serializer = captured as PolymorphicTypeSerializer
            DescriptorBuilder.element(
                builder, "value",
                DescriptorFactory.create(
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.i() + ">",
                    ValueKind.instance,
                    arrayOf<Descriptor>()
                )
            )
            // The annotations come from the serializer, and are set after both elements.
            builder.annotations = serializer.annotations
            Unit
        }
        3 -> {
            val index = arg as Int
            val descriptor = captured as DescriptorImpl
            // The index must be valid for both elementNames and elementDescriptors. For example,
            // name "value" with serial name "kotlin.String" gives "value: kotlin.String".
            descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName
        }
        4 -> {
            val builder = arg as DescriptorBuilder
            builder.annotations = (captured as SingletonSerializer).annotations
            Unit
        }
        5 -> {
            val index = arg as Int
            val descriptor = captured as GeneratedDescriptor
            // Same format as kind 3, but the element descriptor is fetched through
            // elementDescriptor(index).
            descriptor.names[index] + ": " + descriptor.elementDescriptor(index).serialName
        }
        6 -> {
            val builder = arg as DescriptorBuilder
            val codec = captured as TripleCodec
            // The order of these calls fixes first, second and third at indexes 0, 1 and 2.
            DescriptorBuilder.element(builder, "first", codec.first.descriptor)
            DescriptorBuilder.element(builder, "second", codec.second.descriptor)
            DescriptorBuilder.element(builder, "third", codec.third.descriptor)
            Unit
        }
        7 -> {
            val node = arg as JsonValue
            val encoder = captured as TreeEncoder
            // The node is placed under the most recent tag; with an empty tag list, last() throws
            // NoSuchElementException.
            encoder.putElement(node, encoder.tags.last())
            Unit
        }
        8 -> {
            val node = arg as JsonValue
            (captured as Ref.ObjectRef<JsonValue>).element = node
            Unit
        }
        else -> {
            // Registers the context as a singleton; an Application is also bound as Context.
            val module = arg as DefinitionModule
            val context = captured as Context
            // An Application is registered with Application as its primary type, and Context is
            // added as a secondary type. Its mapping key is Context's full name, then "::", then
            // the root qualifier, pointing at the same factory, so Context lookups get the
            // application. A plain Context gets only its primary registration.
            if (context is Application) {
                val provider = ContextProvider(context, 0)
                val qualifier = ScopeRegistry.rootQualifier
                val definition = Definition(qualifier, Application::class, provider, DefinitionKind.Singleton, emptyList())
                val factory = SingletonFactory(definition)
                module.addPrimary(factory)
                // Eager modules also get the factory in their eager list, in both branches.
                if (module.eager) {
                    module.addEager(factory)
                }
                DefinitionBinding(module, factory)
                val contextClass = Context::class
                definition.secondaryTypes = definition.secondaryTypes + contextClass
                val mapping = ClassNames.fullName(contextClass) + "::" + qualifier
                module.mappings[mapping] = factory
            } else {
                val provider = ContextProvider(context, 1)
                val qualifier = ScopeRegistry.rootQualifier
                val definition = Definition(qualifier, Context::class, provider, DefinitionKind.Singleton, emptyList())
                val factory = SingletonFactory(definition)
                module.addPrimary(factory)
                if (module.eager) {
                    module.addEager(factory)
                }
            }
            Unit
        }
    }
}
