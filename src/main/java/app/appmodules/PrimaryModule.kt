/*
 * Builds a Koin module of five factory definitions: the settings source, flask generator, game
 * repository, ad level policy and RepositoryDefinitionA. Each lives in the root scope and has no
 * secondary types. Their bodies are ModuleDefinitionLambda kinds 10 to 14. Dependencies are looked
 * up only when an instance is requested, so the order of declaration does not matter.
 * GameRepository, for one, pulls a FlaskGenerator and a SettingsSource, and the FlaskGenerator in
 * turn pulls a UuidGenerator.
 */
package app.appmodules

import qualifiers.CoreQualifiers
import parameters.DefinitionParameters
import org.koin.core.instance.FactoryInstanceFactory
import definitions.BeanDefinition
import org.koin.core.definition.Kind
import app.billing.RepositoryDefinitionA
import app.settings.SettingsSource
import game.FlaskGenerator
import game.GameRepository
import game.AdLevelPolicy
import modules.declare
import modules.replace
import app.di.ModuleDefinitionLambda
import org.koin.core.module.Module
import org.koin.dsl.module

/** One of the game's two Koin modules; each definition is built by ModuleDefinitionLambda or DefinitionParameters. */
object PrimaryModule {
    /**
     * Koin's module builder runs the lambda at once, so all five definitions are in place as soon
     * as PrimaryModule is first touched.
     */
    val module: Module = module { definitions(this) }

    /**
     * Takes the builder as Any? and casts it on the next line; anything but a Koin Module throws
     * ClassCastException there.
     */
    private fun definitions(builder: Any?) {
        val moduleBuilder: Module = builder as Module
        // Every definition below follows this pattern: a BeanDefinition naming the root scope, the
        // exact type, the lambda kind and Kind.Factory. It is wrapped in a FactoryInstanceFactory,
        // so each get builds a new instance.
        val beanDefinition: BeanDefinition<SettingsSource> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = SettingsSource::class,
                definition = ModuleDefinitionLambda(10),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        // Only declare is called here. Unlike the singletons in SecondaryModule, there is no
        // replace when overriding is allowed.
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<SettingsSource>(beanDefinition = beanDefinition),
        )
        // FlaskGenerator, kind 11, needs a UuidGenerator resolved when it is built.
        val beanDefinition2: BeanDefinition<FlaskGenerator> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = FlaskGenerator::class,
                definition = ModuleDefinitionLambda(11),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<FlaskGenerator>(beanDefinition = beanDefinition2),
        )
        // GameRepository, kind 12, takes a FlaskGenerator and a SettingsSource, both factory kind,
        // so each repository gets its own copies.
        val beanDefinition3: BeanDefinition<GameRepository> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = GameRepository::class,
                definition = ModuleDefinitionLambda(12),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<GameRepository>(beanDefinition = beanDefinition3),
        )
        // AdLevelPolicy, kind 13, is built with no dependencies.
        val beanDefinition4: BeanDefinition<AdLevelPolicy> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AdLevelPolicy::class,
                definition = ModuleDefinitionLambda(13),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<AdLevelPolicy>(beanDefinition = beanDefinition4),
        )
        // With secondaryTypes empty, RepositoryDefinitionA can be got only by its own class, not
        // through a supertype.
        val beanDefinition5: BeanDefinition<RepositoryDefinitionA> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = RepositoryDefinitionA::class,
                definition = ModuleDefinitionLambda(14),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<RepositoryDefinitionA>(beanDefinition = beanDefinition5),
        )
        Unit
    }
}
