/*
 * Builds a Koin module of the game's shared services and screens: seven singletons, then nine
 * factories. The singletons are the settings repository, ad controller, RepositoryDefinitionD,
 * analytics logger, completion presenter, notifications and start state. The factories run from
 * the UUID generator to the three view models. Singletons are made on first get and reused, so
 * GameViewModel and StoreViewModel share one ad controller, settings repository and analytics
 * logger, while factories build anew on each get. Most bodies are ModuleDefinitionLambda kinds 15
 * to 28; the ad controller and RepositoryDefinitionD use DefinitionParameters selectors. Each
 * singleton is declared and, when the module allows overriding, also passed to replace.
 */
package app.appmodules

import qualifiers.CoreQualifiers
import parameters.DefinitionParameters
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import definitions.BeanDefinition
import org.koin.core.definition.Kind
import app.billing.RepositoryDefinitionB
import app.billing.AdController
import app.billing.RepositoryDefinitionD
import app.billing.RepositoryDefinitionE
import app.billing.AppConfigStore
import app.context.AppStartState
import app.store.StoreViewModel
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
    /**
     * The builder lambda runs immediately, so the sixteen definitions exist once SecondaryModule
     * is first accessed.
     */
    val module: Module = module { definitions(this) }

    /**
     * The builder arrives as Any? and is cast to Module on the next line; any other type throws
     * ClassCastException.
     */
    private fun definitions(builder: Any?) {
        val moduleBuilder: Module = builder as Module
        // Kind 22, out of numeric order, builds the settings repository from a SettingsSource,
        // RepositoryDefinitionD and the Main-backed repository scope. As a singleton, it keeps the
        // one SettingsSource built for it, even though SettingsSource itself is factory kind.
        val beanDefinition: BeanDefinition<RepositoryDefinitionB> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = RepositoryDefinitionB::class,
                definition = ModuleDefinitionLambda(22),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        // SingleInstanceFactory keeps the built instance, so kind 22 runs once per container, on
        // the first get.
        val singleFactory = SingleInstanceFactory<RepositoryDefinitionB>(beanDefinition = beanDefinition)
        moduleBuilder.declare(definition = singleFactory)
        // allowOverride is read once here and reused by all seven singleton blocks, so they all
        // take the same path.
        val allowOverride = moduleBuilder.allowOverride
        if (allowOverride) {
            // The factory just declared is handed to replace as well; no second factory is made.
            moduleBuilder.replace(mapping = singleFactory)
        }
        // The ad controller comes from DefinitionParameters with selector 1 rather than a lambda
        // kind; GameViewModel and StoreViewModel both receive this single instance.
        val beanDefinition2: BeanDefinition<AdController> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AdController::class,
                definition = DefinitionParameters(selector = 1),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory2 = SingleInstanceFactory<AdController>(beanDefinition = beanDefinition2)
        moduleBuilder.declare(definition = singleFactory2)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory2)
        }
        // RepositoryDefinitionD, selector 0, is needed by kind 22; Koin looks it up when the
        // settings repository is first built, not at declaration, so declaring it after the
        // repository works.
        val beanDefinition3: BeanDefinition<RepositoryDefinitionD> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = RepositoryDefinitionD::class,
                definition = DefinitionParameters(selector = 0),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory3 = SingleInstanceFactory<RepositoryDefinitionD>(beanDefinition = beanDefinition3)
        moduleBuilder.declare(definition = singleFactory3)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory3)
        }
        // The analytics logger is a singleton because kind 15 initialises the tracking SDK and
        // activates AppMetrica; a factory would repeat both on every get.
        val beanDefinition4: BeanDefinition<AnalyticsLogger> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AnalyticsLogger::class,
                definition = ModuleDefinitionLambda(15),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory4 = SingleInstanceFactory<AnalyticsLogger>(beanDefinition = beanDefinition4)
        moduleBuilder.declare(definition = singleFactory4)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory4)
        }
        // CompletionPresenter, kind 16, fetches the AdController inside each present call, so it
        // takes nothing at build time.
        val beanDefinition5: BeanDefinition<CompletionPresenter> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = CompletionPresenter::class,
                definition = ModuleDefinitionLambda(16),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory5 = SingleInstanceFactory<CompletionPresenter>(beanDefinition = beanDefinition5)
        moduleBuilder.declare(definition = singleFactory5)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory5)
        }
        // Notifications, kind 17, take the Context and the single analytics logger, so getting
        // them first also triggers the analytics set-up.
        val beanDefinition6: BeanDefinition<NotificationsImpl> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = NotificationsImpl::class,
                definition = ModuleDefinitionLambda(17),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory6 = SingleInstanceFactory<NotificationsImpl>(beanDefinition = beanDefinition6)
        moduleBuilder.declare(definition = singleFactory6)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory6)
        }
        // AppStartState, kind 18, is built once from the Context, and every reader gets that same
        // object.
        val beanDefinition7: BeanDefinition<AppStartState> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AppStartState::class,
                definition = ModuleDefinitionLambda(18),
                kind = Kind.Singleton,
                secondaryTypes = emptyList(),
            )
        val singleFactory7 = SingleInstanceFactory<AppStartState>(beanDefinition = beanDefinition7)
        moduleBuilder.declare(definition = singleFactory7)
        if (allowOverride) {
            moduleBuilder.replace(mapping = singleFactory7)
        }
        // UuidGenerator, kind 19, is built anew on every get, so each requester gets its own
        // generator.
        val beanDefinition8: BeanDefinition<UuidGenerator> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = UuidGenerator::class,
                definition = ModuleDefinitionLambda(19),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        // From here on, the definitions are factory kind and get only declare, with no
        // replace step, as in PrimaryModule.
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<UuidGenerator>(beanDefinition = beanDefinition8),
        )
        // OpenUrlUseCase, kind 20, needs only the Context; StoreViewModel takes one.
        val beanDefinition9: BeanDefinition<OpenUrlUseCase> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = OpenUrlUseCase::class,
                definition = ModuleDefinitionLambda(20),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<OpenUrlUseCase>(beanDefinition = beanDefinition9),
        )
        // RepositoryDefinitionE, kind 21, is a ProductBillingClient on the IO billing scope; being
        // a factory, each get makes a new client.
        val beanDefinition10: BeanDefinition<RepositoryDefinitionE> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = RepositoryDefinitionE::class,
                definition = ModuleDefinitionLambda(21),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<RepositoryDefinitionE>(beanDefinition = beanDefinition10),
        )
        // Feedback, kind 23, pairs the Context with the singleton settings repository.
        val beanDefinition11: BeanDefinition<Feedback> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = Feedback::class,
                definition = ModuleDefinitionLambda(23),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<Feedback>(beanDefinition = beanDefinition11),
        )
        // AppConfigStore, kind 24, is a fresh instance on every get.
        val beanDefinition12: BeanDefinition<AppConfigStore> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = AppConfigStore::class,
                definition = ModuleDefinitionLambda(24),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<AppConfigStore>(beanDefinition = beanDefinition12),
        )
        // ViewModelDefinitionB, kind 25, reads the SettingsSource and the analytics logger; each
        // GameViewModel build takes a new one.
        val beanDefinition13: BeanDefinition<ViewModelDefinitionB> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = ViewModelDefinitionB::class,
                definition = ModuleDefinitionLambda(25),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<ViewModelDefinitionB>(beanDefinition = beanDefinition13),
        )
        // GameViewModel, kind 26, has ten dependencies. The ad controller, settings repository,
        // analytics logger, completion presenter and notifications are shared singletons; the
        // other five are built anew for each view model.
        val beanDefinition14: BeanDefinition<GameViewModel> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = GameViewModel::class,
                definition = ModuleDefinitionLambda(26),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<GameViewModel>(beanDefinition = beanDefinition14),
        )
        // StoreViewModel, kind 27, shares the settings repository, ad controller and analytics
        // logger with GameViewModel, and adds RepositoryDefinitionD and a new OpenUrlUseCase.
        val beanDefinition15: BeanDefinition<StoreViewModel> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = StoreViewModel::class,
                definition = ModuleDefinitionLambda(27),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<StoreViewModel>(beanDefinition = beanDefinition15),
        )
        // ThemeViewModel is registered with kind 28, which ModuleDefinitionLambda handles in its
        // else branch.
        val beanDefinition16: BeanDefinition<ThemeViewModel> =
            BeanDefinition(
                scopeQualifier = CoreQualifiers.rootScopeQualifier,
                primaryType = ThemeViewModel::class,
                definition = ModuleDefinitionLambda(28),
                kind = Kind.Factory,
                secondaryTypes = emptyList(),
            )
        moduleBuilder.declare(
            definition = FactoryInstanceFactory<ThemeViewModel>(beanDefinition = beanDefinition16),
        )
        Unit
    }
}
