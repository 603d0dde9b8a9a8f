/*
 * Draws the store sheet from the store view model's item list. Each premium or extra-resources
 * item becomes a row showing either a bought label or a buy button, and any other item is skipped.
 * Buying and restoring launch their actions in the view model's scope rather than the
 * composition's. Closing only calls onClose.
 */
package app.store

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.billing.ProductBillingClient
import app.billing.RestorePurchasesAction
import app.items.ExtraResourcesItem
import app.items.PremiumItem
import app.platform.Locals
import billing.Player2
import kotlinx.coroutines.launch
import plus.yeti.watersort.android.R

/** The store: its products with their state (bought or not), restore, and close. */
@Composable
fun StoreSheet(viewModel: StoreViewModel, onClose: () -> Unit, modifier: Modifier = Modifier) {
    // Collected, so a row switches from its buy button to the bought label whenever the item list
    // changes, for example when PurchasesCollector marks the premium row.
    val items by viewModel.items.collectAsState()
    val context = Locals.context.current
    Surface(modifier, shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(context.getString(R.string.store), style = MaterialTheme.typography.headlineSmall)
            for (item in items) {
                // Each entry destructures into a title string id, whether the item counts as
                // bought, and its buy action. Extra resources count as bought whenever they differ
                // from Player2(0, 0, 0); an item holding (0, 0, 0) still shows Buy.
                val (title, bought, buy) = when (item) {
                    is PremiumItem -> Triple(R.string.no_ads, item.premium) { viewModel.scope.launch { PurchaseNoAdsAction(viewModel).run(this) } }
                    is ExtraResourcesItem -> Triple(R.string.extra_resources, item.extraResources != Player2(0, 0, 0)) {
                        viewModel.scope.launch { PurchaseExtraResourcesAction(viewModel).run(this) }
                    }
                    else -> continue
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(context.getString(title), Modifier.weight(1f))
                    // A tap only launches the purchase; the row changes to the bought label once
                    // the collected items are updated.
                    if (bought) Text(context.getString(R.string.bought)) else Button(onClick = { buy() }) { Text(context.getString(R.string.buy)) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Requires the shop's productBilling to be a ProductBillingClient; if it is any
                // other implementation, the cast throws on tap.
                TextButton(onClick = {
                    val client = viewModel.shop.productBilling as ProductBillingClient
                    viewModel.scope.launch { RestorePurchasesAction(client).run(this) }
                }) { Text(context.getString(R.string.restore)) }
                TextButton(onClick = onClose) { Text(context.getString(R.string.close)) }
            }
        }
    }
}
