/*
 * Holds the definition bodies of both Koin modules in one function type. Koin calls invoke with
 * the resolving Scope and an InstanceContext, and the kind fixed at construction picks the type to
 * build. Kinds 10 to 14 serve PrimaryModule and 15 to 28 serve SecondaryModule. Each branch pulls
 * its dependencies with Scope.get by exact class, so one build can cascade: GameRepository gets a
 * FlaskGenerator, which first gets a UuidGenerator.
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
import com.facebook.appevents.i_2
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
import parameters.InstanceContext
import org.koin.core.scope.Scope
import screens.ThemeViewModel
import tracking.TrackingSdk
import usecase.UuidGenerator

/**
 * Koin definition bodies of the game's modules: each kind builds one registered type from the
 * scope it is given.
 */
class ModuleDefinitionLambda(val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Each branch first casts p1 to Scope and p2 to InstanceContext, so a call with other argument
     * types throws ClassCastException before anything is built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // SettingsSource is served by a new SettingsStore; PrimaryModule declares it factory kind,
        // so each get builds another.
        10 -> { val s = p1 as Scope; val c = p2 as InstanceContext; SettingsStore() }
        // If no UuidGenerator can be resolved, Scope.get throws and no FlaskGenerator is built.
        11 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val p = s.get(UuidGenerator::class, null, null) as UuidGenerator
            FlaskGenerator(p) }
        // Both arguments are resolved in constructor order, and both are factory kind, so every
        // GameRepository gets its own generator and settings source.
        12 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            GameRepository(
                s.get(FlaskGenerator::class, null, null) as FlaskGenerator,
                s.get(SettingsSource::class, null, null) as SettingsSource,
            ) }
        13 -> { val s = p1 as Scope; val c = p2 as InstanceContext; AdLevelPolicy() }
        // Kind 14 returns a new RepositoryDefinitionA and takes no dependency from the scope.
        14 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val dispatcher = AppDispatchers.default
            val repository = RepositoryDefinitionA()
            LinkedHashMap<Any?, Any?>()
            CoroutineScopes.create(dispatcher)
            repository }
        // SecondaryModule makes this a singleton, so it runs once per container. It creates the
        // logger, initialises TrackingSdk and activates AppMetrica with the Context, and only then
        // returns the logger, so the first analytics get pays for the SDK set-up.
        15 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // Kinds that take a Context need one registered in the Koin container; otherwise
            // Scope.get throws here.
            val ctx = s.get(Context::class, null, null) as Context
            val an = AnalyticsLogger()
            i_2.C("Analytics", "Analytics Init")
            TrackingSdk.initialize(ctx)
            val cfg = AppMetricaConfig.newConfigBuilder("<APPMETRICA_API_KEY>").build()
            AppMetrica.activate(ctx, cfg)
            an }
        16 -> { val s = p1 as Scope; val c = p2 as InstanceContext; CompletionPresenter() }
        // Resolving the analytics logger here means a first get of notifications also runs kind
        // 15's SDK set-up.
        17 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            NotificationsImpl(
                (s.get(Context::class, null, null) as Context),
                (s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger),
            ) }
        18 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            AppStartState((s.get(Context::class, null, null) as Context)) }
        19 -> { val s = p1 as Scope; val c = p2 as InstanceContext; UuidGenerator() }
        20 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            OpenUrlUseCase((s.get(Context::class, null, null) as Context)) }
        // The billing client gets the IO-backed billing scope, while kind 22 gives the settings
        // repository the Main-backed one. Both scopes use a SupervisorJob, so one failed child
        // does not cancel the others.
        21 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ProductBillingClient((s.get(Context::class, null, null) as Context),
                BillingDispatchers.billing) }
        // RepositoryDefinitionD is a singleton, so the settings repository built here and
        // StoreViewModel see the same instance.
        22 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val repositoryD = s.get(RepositoryDefinitionD::class, null, null) as RepositoryDefinitionD
            RepositoryDefinitionB(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                repositoryD,
                BillingDispatchers.repository,
            ) }
        23 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            Feedback(
                (s.get(Context::class, null, null) as Context),
                (s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB),
            ) }
        24 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            AppConfigStore().also { LazyFactory.create(JsonElementDefinition(3)) } }
        25 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ViewModelDefinitionB(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                (s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger),
            ) }
        // Kind 26 puts the UuidGenerator, ad controller and settings repository into locals and
        // gets the other seven inline, in constructor order. It asks for a UuidGenerator twice:
        // once directly, and again through kind 12 then kind 11 for its repository's
        // FlaskGenerator.
        26 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val useCaseE = s.get(UuidGenerator::class, null, null) as UuidGenerator
            val adController = s.get(AdController::class, null, null) as AdController
            val repositoryB = s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB
            GameViewModel(
                useCaseE,
                (s.get(GameRepository::class, null, null) as GameRepository),
                adController,
                repositoryB,
                (s.get(AdLevelPolicy::class, null, null) as AdLevelPolicy),
                (s.get(Feedback::class, null, null) as Feedback),
                (s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger),
                (s.get(ViewModelDefinitionB::class, null, null) as ViewModelDefinitionB),
                (s.get(CompletionPresenter::class, null, null) as CompletionPresenter),
                (s.get(NotificationsImpl::class, null, null) as NotificationsImpl),
            ) }
        // Of kind 27's dependencies only OpenUrlUseCase is factory kind; the settings repository,
        // RepositoryDefinitionD, ad controller and analytics logger are shared singletons.
        27 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val repositoryB = s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB
            val adController = s.get(AdController::class, null, null) as AdController
            StoreViewModel(
                repositoryB,
                (s.get(RepositoryDefinitionD::class, null, null) as RepositoryDefinitionD),
                adController,
                (s.get(OpenUrlUseCase::class, null, null) as OpenUrlUseCase),
                (s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger),
            ) }
        else -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // The else branch covers kind 28, ThemeViewModel's; any other unlisted kind also
            // builds a ThemeViewModel rather than failing.
            ThemeViewModel(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                (s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger),
            ) }
    }
}
