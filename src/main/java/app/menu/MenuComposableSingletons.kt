/*
 * Exposes the language dialog's confirm label as a plain Function3 value. ConfirmButtonContent
 * looks up the static method behind ConfirmButtonLabel through a method handle once, then calls it
 * with the composer on each invoke.
 */
package app.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import plus.yeti.watersort.android.R
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** The menu's shared composable lambdas. */
object MenuComposableSingletons {
    /** The language dialog's confirm button label. */
    @JvmField val confirmButtonContent: Function3<RowScope, Composer, Int, Unit> = ConfirmButtonContent
}

private object ConfirmButtonContent : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Resolved once, when the object is first used; if the class or the method cannot be found,
     * the object's initialisation throws.
     */
    private val label = MethodHandles.publicLookup().findStatic(Class.forName("app.menu.MenuComposableSingletonsKt"),
        "ConfirmButtonLabel", MethodType.methodType(Void.TYPE, Composer::class.java, Integer.TYPE))

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The RowScope and the incoming changed flags are dropped; the label is always called with
        // changed 0.
        label.invoke(composer, 0)
    }
}

/** The confirm label; [MenuComposableSingletons.confirmButtonContent] calls it in its compiled form. */
@Composable
fun ConfirmButtonLabel() {
    // Reads the string through the global context holder on each composition; checkNotNull throws
    // IllegalStateException if no context is set yet.
    Text(checkNotNull(appcontext.AppContextHolder.context).resources.getString(R.string.confirm))
}
