/*
 * serializer returns the shared Serializer.INSTANCE, typed as Nb.b_2.
 */
package game2;

import org.jetbrains.annotations.NotNull;

public final class Companion {
    @NotNull
    public final Nb.b_2 serializer() {
        return Serializer.INSTANCE;
    }
}
