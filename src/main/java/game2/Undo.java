package game2;

import A6.g_2;

/**
 * Undo button item. Unlike the other items, remaining starts from a base of 5 before extras and
 * rewards are added.
 */
public final class Undo implements GameButton {

    public final int amountExtra;

    public final int rewarded;

    public final int used;

    public final int remaining;

    public Undo(int amountExtra, int rewarded, int used) {
        this.amountExtra = amountExtra;
        this.rewarded = rewarded;
        this.used = used;
        // Example: 0, 0, 0 gives remaining 5. amountExtra 1, rewarded 5, used 8 gives 3. The
        // result can go negative.
        this.remaining = (5 + amountExtra + rewarded) - used;
    }

    /**
     * Each set mask bit keeps the old field and ignores the argument: 1 keeps amountExtra, 2
     * rewarded, 4 used.
     */
    public static Undo copy(Undo undo, int amountExtra, int rewarded, int used, int mask) {
        if ((mask & 1) != 0) {
            amountExtra = undo.amountExtra;
        }
        if ((mask & 2) != 0) {
            rewarded = undo.rewarded;
        }
        if ((mask & 4) != 0) {
            used = undo.used;
        }
        return new Undo(amountExtra, rewarded, used);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Undo)) {
                return false;
            }
            Undo undo = (Undo) obj;
            if (this.amountExtra != undo.amountExtra) {
                return false;
            }
            if (this.rewarded != undo.rewarded) {
                return false;
            }
            if (this.used != undo.used) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.used) + t.d_2.b(this.rewarded, Integer.hashCode(this.amountExtra) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Undo(amountExtra=");
        sb.append(this.amountExtra);
        sb.append(", rewarded=");
        sb.append(this.rewarded);
        sb.append(", used=");
        return g_2.n(sb, this.used, ")");
    }
}
