/*
 * Supplier whose get treats source differently for each type code given at construction.
 */
package app.media;

import java.util.concurrent.atomic.AtomicBoolean;

import base.Supplier;

public final class ValueSupplier implements Supplier {
    public final int type;
    public final Object source;
    public ValueSupplier(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0:
                return ((Player2)source).player;
            case 1:
                // The boolean is boxed and read at the time of each call, not cached.
                return ((AtomicBoolean)source).get();
            case 2:
                return io.bidmachine.media3.exoplayer.D_2.a((io.bidmachine.media3.exoplayer.D_2)source);
            // Any type other than 0, 1 or 2 lands here, so source must then be a Class.
            default:
                return io.bidmachine.media3.exoplayer.source.q_2.a((Class)source);
        }
    }
}
