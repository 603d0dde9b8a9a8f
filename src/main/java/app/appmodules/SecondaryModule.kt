package app.appmodules

import modules.ModuleBuilder
import qualifiers.CoreQualifiers
import parameters.DefinitionParameters
import factories.FactoryInstanceFactory
import factories.SingleInstanceFactory
import definitions.BeanDefinition
import definitions.DefinitionKind
import app.billing.RepositoryDefinitionB
import app.billing.RepositoryDefinitionC
import app.billing.RepositoryDefinitionD
import app.billing.RepositoryDefinitionE
import app.billing.RepositoryDefinitionF
import app.context.AppStartState
import app.store.ViewModelDefinitionD
import game.OpenUrlUseCase
import game.Feedback
import game2.GameViewModel
import interactors.CompletionPresenter
import usecases.AnalyticsLogger
import actions.UuidGenerator
import notifications.NotificationsImpl
import viewmodels.ViewModelDefinitionB
import screens.ThemeViewModel
import modules.allowOverride
import modules.declare
import modules.replace
import app.di.ModuleDefinitionLambda
import org.koin.core.module.Module
import org.koin.dsl.module

/** One of the game's two Koin modules; each definition is built by ModuleDefinitionLambda or DefinitionParameters. */
object SecondaryModule {
    val module: Module = module { definitions(this) }

    // Registers the singleton-kind definitions and then the factory-kind ones into the
    // same builder.
    private fun definitions(p: Any?) {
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
        val beanDefinition4: BeanDefinition<AnalyticsLogger> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AnalyticsLogger::class,
                definition = ModuleDefinitionLambda(15),
                kind = DefinitionKind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory4 = SingleInstanceFactory<AnalyticsLogger>(beanDefinition = beanDefinition4)
        moduleBuilder.declare(definition = singleFactory4)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory4)
        }
        val beanDefinition5: BeanDefinition<CompletionPresenter> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = CompletionPresenter::class,
                definition = ModuleDefinitionLambda(16),
                kind = DefinitionKind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory5 = SingleInstanceFactory<CompletionPresenter>(beanDefinition = beanDefinition5)
        moduleBuilder.declare(definition = singleFactory5)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory5)
        }
        val beanDefinition6: BeanDefinition<NotificationsImpl> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = NotificationsImpl::class,
                definition = ModuleDefinitionLambda(17),
                kind = DefinitionKind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory6 = SingleInstanceFactory<NotificationsImpl>(beanDefinition = beanDefinition6)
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
        val beanDefinition8: BeanDefinition<UuidGenerator> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = UuidGenerator::class,
                definition = ModuleDefinitionLambda(19),
                kind = DefinitionKind.Factory,
                secondaryTypes = emptyList(),
            )
        // From here on, the definitions are factory kind and get only declare, with no
        // replace step. That matches case 7.
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<UuidGenerator>(beanDefinition = beanDefinition8),
        )
        val beanDefinition9: BeanDefinition<OpenUrlUseCase> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = OpenUrlUseCase::class,
                definition = ModuleDefinitionLambda(20),
                kind = DefinitionKind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<OpenUrlUseCase>(beanDefinition = beanDefinition9),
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
        val beanDefinition11: BeanDefinition<Feedback> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = Feedback::class,
                definition = ModuleDefinitionLambda(23),
                kind = DefinitionKind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<Feedback>(beanDefinition = beanDefinition11),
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
        val beanDefinition14: BeanDefinition<GameViewModel> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = GameViewModel::class,
                definition = ModuleDefinitionLambda(26),
                kind = DefinitionKind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<GameViewModel>(beanDefinition = beanDefinition14),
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
        val beanDefinition16: BeanDefinition<ThemeViewModel> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = ThemeViewModel::class,
                definition = ModuleDefinitionLambda(28),
                kind = DefinitionKind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<ThemeViewModel>(beanDefinition = beanDefinition16),
        )
        Unit
    }
}
