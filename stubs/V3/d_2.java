// Stand-in for kotlin's ResultKt under its R8 name: Q rethrows a failed result.
package V3;

import kotlin.ResultKt;

public final class d_2 {
    public static void Q(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
