/*
 * Builds a column layout node whose modifier chains a background in Palette.background with
 * Shapes.standard, then the fill modifier, then a LayerElement carrying ThemeBackground(style).
 * After the node's measure policy, locals, key hash and modifier are set, a keyed group may add a
 * spacer for the banner, and the game screens are then rendered with view models looked up from
 * the activity. The reusable node opened before the group must be closed by the final end(true),
 * after both the group and the game screens have been emitted.
 */
package app.bootstrap

import android.content.Context
import androidx.activity.ComponentActivity
import app.ads.AdsConfig
import app.background.ThemeBackground
import app.composer.NodeUpdates
import androidx.compose.runtime.Composer
import app.game.GameViewModel
import app.graphics.Palette
import app.graphics.Shapes
import app.keys.KeyHashes
import app.layout.ColumnPolicies
import app.layout.Spacers
import app.nodes.NodeSetters
import app.panel.PanelViewModel
import app.platform.InspectorInfos
import app.platform.Locals
import app.screens.GameScreens
import app.theme.ThemeStyle
import app.themescreen.ThemeViewModel
import app.ui.Alignments
import app.ui.EmptyModifier
import app.ui.LayerElement
import app.ui.ModifierMaterializer
import com.facebook.appevents.g_2
import com.facebook.appevents.i_2
import com.google.android.gms.common.util.DeviceProperties
import plus.yeti.watersort.android.MainActivity

// Themed full-screen column: optional banner spacer on top, then the game screen.
class ThemeScreenContent(
    val style: ThemeStyle,
    val adsConfig: AdsConfig,
    val activity: MainActivity,
    val themeViewModel: ThemeViewModel,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as Composer
        // The body is skipped only when the low two bits of changed equal 2 and the composer also
        // reports skipping; otherwise the whole layout is emitted again.
        if (((changed as Number).toInt() and 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val background = androidx.compose.foundation.a_2.b(EmptyModifier.instance, Palette.background, Shapes.standard)
            val fill = androidx.compose.foundation.layout.a_2.b
            val filled = background.then(fill)
            val themeBackground = ThemeBackground(style)
            val modifier = filled.then(LayerElement(InspectorInfos.empty, themeBackground))
            val measurePolicy = ColumnPolicies.measurePolicy(Alignments.start, composer, 0)
            val keyHash = composer.compoundKeyHash
            val locals = composer.currentLocals()
            val materialized = ModifierMaterializer.materialize(composer, modifier)
            val constructor = NodeSetters.constructor
            // Each startReusableNode here is paired with end(true) at the bottom, and the
            // node-creation branch below must follow directly.
            composer.startReusableNode()
            // On first composition a node is created with NodeSetters.constructor; on later passes
            // the existing node is reused through useNode.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Measure policy, locals and modifier are pushed through NodeUpdates with their
            // matching setters, so a changed value reaches the node on every pass.
            NodeUpdates.update(composer, measurePolicy, NodeSetters.setMeasurePolicy)
            NodeUpdates.update(composer, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            // The key-hash setter runs only on insertion or when the remembered value differs from
            // the current compound key hash.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                KeyHashes.apply(keyHash, composer, keyHash, setKeyHash)
            }
            NodeUpdates.update(composer, materialized, NodeSetters.setModifier)
            val context = composer.consume(Locals.context) as Context
            // Logs the tablet check each time this body runs, separately from the later check that
            // picks the spacer height.
            i_2.C("AppTheme", "isTablet: " + DeviceProperties.isTablet(context))
            // The fixed group key wraps the conditional spacer, so whether the spacer appears or
            // not, the slots that follow keep their place; end(false) closes it.
            composer.startGroup(343492148)
            val ads = adsConfig
            if (ads.bannerEnabled && !ads.adsRemoved) {
                // For example, a tablet with banners enabled and ads not removed gets a 130f
                // spacer and a phone gets 90f; if adsRemoved is true, no spacer is emitted.
                val height = if (DeviceProperties.isTablet(context)) 130f else 90f
                Spacers.spacer(
                    androidx.compose.foundation.layout.a_2.b(androidx.compose.foundation.layout.a_2.a, height),
                    composer,
                    0
                )
            }
            composer.end(false)
            // Both view-model lookups use this activity's viewModelStore and default creation
            // extras.
            val owner: ComponentActivity = activity
            val viewModelStore = owner.viewModelStore
            val creationExtras = owner.defaultViewModelCreationExtras
            val scope = g_2.D(owner)
            val gameViewModel = i_2.G(GameViewModel::class, viewModelStore, creationExtras, scope) as GameViewModel
            val panelViewModelStore = owner.viewModelStore
            val panelCreationExtras = owner.defaultViewModelCreationExtras
            val panelScope = g_2.D(owner)
            // The fill modifier is passed to the game screens together with both view models and
            // the theme view model.
            GameScreens.render(
                fill, gameViewModel,
                i_2.G(PanelViewModel::class, panelViewModelStore, panelCreationExtras, panelScope) as PanelViewModel,
                themeViewModel, composer, 6
            )
            // Closes the reusable node started before the modifier was written.
            composer.end(true)
        }
        return Unit
    }
}
