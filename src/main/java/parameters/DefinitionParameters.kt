package parameters

import app.billing.AdController
import app.billing.RepositoryDefinitionD
import app.billing.RepositoryDefinitionE
import app.features.FeatureToggle
import app.settings.SettingsSource
import analytics.AnalyticsLogger
import org.koin.core.scope.Scope

/** Koin definition bodies of the two singletons that take their dependencies from the scope: 0 the Shop, 1 the ad controller. */
class DefinitionParameters(val selector: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be the Koin Scope; any other type throws ClassCastException.
        val s = p1 as Scope
        // Any selector but 0 builds an AdController, with a new FeatureToggle each time.
        return when (selector) {
            0 -> RepositoryDefinitionD(s.get(RepositoryDefinitionE::class, null, null) as RepositoryDefinitionE)
            else -> AdController(
                s.get(SettingsSource::class, null, null) as SettingsSource,
                s.get(RepositoryDefinitionD::class, null, null) as RepositoryDefinitionD,
                s.get(AnalyticsLogger::class, null, null) as AnalyticsLogger,
                FeatureToggle(),
            )
        }
    }
}
