// Stand-in for R8-outlined helpers: a hash step (value's hash times factor) and Compose's compound-key-hash node write.
package t;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    public static int b(int value, int hash, int factor) {
        return (hash + Integer.hashCode(value)) * factor;
    }

    /** Updater.set(compositeKeyHash, SetCompositeKeyHash) after its changed-check: remember the hash, apply it to the node. */
    public static <T> void l(int remembered, Composer composer, int value, Function2<? super T, ? super Integer, Unit> block) {
        composer.updateRememberedValue(remembered);
        composer.apply(value, block);
    }
}
