// Stand-in for an R8-outlined collections helper: a collection's size, or the default for other iterables.
package kotlin.collections;

import java.util.Collection;

public final class C_2 {
    public static int n(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
