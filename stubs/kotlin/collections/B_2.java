// Stand-in for the R8 name of kotlin.collections' listOf(vararg) (CollectionsKt.listOf).
package kotlin.collections;

import java.util.List;

public final class B_2 {
    @SafeVarargs
    public static <T> List<T> h(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
