// Stand-in for two R8-outlined helpers under one name: Q rethrows a failed coroutine result,
// k is Modifier.clip.
package V3;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;
import kotlin.ResultKt;

public final class d_2 {
    public static void Q(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Modifier k(Modifier modifier, Shape shape) {
        return ClipKt.clip(modifier, shape);
    }
}
