package app.di

import analytics.AnalyticsLogger
import analytics.UseCaseDefinitionA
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
import core.UseCaseDefinitionB
import dispatchers.BillingDispatchers
import factory.LazyFactory
import features.ViewModelDefinitionB
import game.ServiceDefinitionA
import game.ServiceDefinitionB
import game.ServiceDefinitionC
import game.ServiceDefinitionD
import game.ServiceDefinitionE
import game2.ViewModelDefinitionC
import notifications.UseCaseDefinitionC
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import parameters.InstanceContext
import org.koin.core.scope.Scope
import screens.ViewModelDefinitionE
import tracking.TrackingSdk
import usecase.UseCaseDefinitionE

/**
 * Koin definition bodies of the game's modules: each kind builds one registered type from the
 * scope it is given.
 */
class ModuleDefinitionLambda(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        10 -> { val s = p1 as Scope; val c = p2 as InstanceContext; SettingsStore() }
        // From here on the instance context goes unused, and each dependency is cast after lookup,
        // so a binding of the wrong type throws ClassCastException here.
        11 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val p = s.get(UseCaseDefinitionE::class, null, null) as UseCaseDefinitionE
            ServiceDefinitionA(p) }
        12 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ServiceDefinitionB(
                s.get(ServiceDefinitionA::class, null, null) as ServiceDefinitionA,
                s.get(SettingsSource::class, null, null) as SettingsSource,
            ) }
        13 -> { val s = p1 as Scope; val c = p2 as InstanceContext; ServiceDefinitionC() }
        14 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val dispatcher = AppDispatchers.default
            val repository = RepositoryDefinitionA()
            LinkedHashMap<Any?, Any?>()
            CoroutineScopes.create(dispatcher)
            repository }
        15 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // Every run of this definition initializes the tracking SDK and activates AppMetrica
            // with the resolved context, and does so before the logger is returned.
            val ctx = s.get(Context::class, null, null) as Context
            val an = AnalyticsLogger()
            i_2.C("Analytics", "Analytics Init")
            TrackingSdk.initialize(ctx)
            val cfg = AppMetricaConfig.newConfigBuilder("<APPMETRICA_API_KEY>").build()
            AppMetrica.activate(ctx, cfg)
            an }
        16 -> { val s = p1 as Scope; val c = p2 as InstanceContext; UseCaseDefinitionB() }
        17 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            UseCaseDefinitionC(
                (s.get(Context::class, null, null) as Context),
                (s.get(UseCaseDefinitionA::class, null, null) as UseCaseDefinitionA),
            ) }
        18 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            AppStartState((s.get(Context::class, null, null) as Context)) }
        19 -> { val s = p1 as Scope; val c = p2 as InstanceContext; UseCaseDefinitionE() }
        20 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ServiceDefinitionD((s.get(Context::class, null, null) as Context)) }
        21 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ProductBillingClient((s.get(Context::class, null, null) as Context),
                BillingDispatchers.billing) }
        22 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // This repository is resolved before the settings source, so it is created first when
            // neither exists yet.
            val repositoryD = s.get(RepositoryDefinitionD::class, null, null) as RepositoryDefinitionD
            RepositoryDefinitionB(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                repositoryD,
                BillingDispatchers.repository,
            ) }
        23 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ServiceDefinitionE(
                (s.get(Context::class, null, null) as Context),
                (s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB),
            ) }
        24 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // The factory call runs only as a side effect; the store is what gets returned.
            AppConfigStore().also { LazyFactory.create(JsonElementDefinition(3)) } }
        25 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            ViewModelDefinitionB(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                (s.get(UseCaseDefinitionA::class, null, null) as UseCaseDefinitionA),
            ) }
        26 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // These three are resolved before the rest, which fixes their creation order when they
            // are first requested.
            val useCaseE = s.get(UseCaseDefinitionE::class, null, null) as UseCaseDefinitionE
            val adController = s.get(AdController::class, null, null) as AdController
            val repositoryB = s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB
            ViewModelDefinitionC(
                useCaseE,
                (s.get(ServiceDefinitionB::class, null, null) as ServiceDefinitionB),
                adController,
                repositoryB,
                (s.get(ServiceDefinitionC::class, null, null) as ServiceDefinitionC),
                (s.get(ServiceDefinitionE::class, null, null) as ServiceDefinitionE),
                (s.get(UseCaseDefinitionA::class, null, null) as UseCaseDefinitionA),
                (s.get(ViewModelDefinitionB::class, null, null) as ViewModelDefinitionB),
                (s.get(UseCaseDefinitionB::class, null, null) as UseCaseDefinitionB),
                (s.get(UseCaseDefinitionC::class, null, null) as UseCaseDefinitionC),
            ) }
        27 -> { val s = p1 as Scope; val c = p2 as InstanceContext
            val repositoryB = s.get(RepositoryDefinitionB::class, null, null) as RepositoryDefinitionB
            val adController = s.get(AdController::class, null, null) as AdController
            StoreViewModel(
                repositoryB,
                (s.get(RepositoryDefinitionD::class, null, null) as RepositoryDefinitionD),
                adController,
                (s.get(ServiceDefinitionD::class, null, null) as ServiceDefinitionD),
                (s.get(UseCaseDefinitionA::class, null, null) as UseCaseDefinitionA),
            ) }
        else -> { val s = p1 as Scope; val c = p2 as InstanceContext
            // Any kind other than 0 to 27 builds this view model.
            ViewModelDefinitionE(
                (s.get(SettingsSource::class, null, null) as SettingsSource),
                (s.get(UseCaseDefinitionA::class, null, null) as UseCaseDefinitionA),
            ) }
    }
}
