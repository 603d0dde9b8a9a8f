/*
 * Running sum whose add also records whether any positive amount was ever added.
 */
package app.media;

public final class Accumulator {
    public boolean flagged;
    public int total;
    public boolean anyPositive;
    public int pendingCount;
    public boolean dirty;
    public int lastIndex;
    public Tracker source;
    public Accumulator(Tracker source) {
        this.source = source;
    }

    public final void add(int amount) {
        // Once a positive amount sets flagged, zero or negative amounts never clear it.
        this.flagged |= amount > 0;
        this.total += amount;
    }
}
