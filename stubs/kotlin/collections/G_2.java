// Stand-in for an R8-outlined collections helper: removeAll(predicate) on a mutable list.
package kotlin.collections;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class G_2 {
    public static <T> boolean v(List<T> items, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(items, predicate);
    }
}
