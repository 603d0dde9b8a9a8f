/*
 * Immutable button record holding extra, rewarded and used flask counts, with remaining derived
 * once in the constructor. copy returns a new instance. equals compares only the three stored
 * counts, since remaining follows from them.
 */
package game2;

import A6.g_2;

public final class AddFlask implements GameButton {

    public final int amountExtra;

    public final int rewarded;

    public final int used;

    public final int remaining;

    public AddFlask(int amountExtra, int rewarded, int used) {
        this.amountExtra = amountExtra;
        this.rewarded = rewarded;
        this.used = used;
        // With 2 extra, 1 rewarded and 1 used, remaining is 2; nothing stops it going negative
        // when used exceeds the other two.
        this.remaining = (amountExtra + rewarded) - used;
    }

    /**
     * Mask bits 1, 2 and 4 each keep the source's amountExtra, rewarded or used instead of the
     * argument; with mask 6 only amountExtra comes from the argument.
     */
    public static AddFlask copy(AddFlask addFlask, int amountExtra, int rewarded, int used, int mask) {
        if ((mask & 1) != 0) {
            amountExtra = addFlask.amountExtra;
        }
        if ((mask & 2) != 0) {
            rewarded = addFlask.rewarded;
        }
        if ((mask & 4) != 0) {
            used = addFlask.used;
        }
        return new AddFlask(amountExtra, rewarded, used);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AddFlask)) {
                return false;
            }
            AddFlask addFlask = (AddFlask) obj;
            if (this.amountExtra != addFlask.amountExtra) {
                return false;
            }
            if (this.rewarded != addFlask.rewarded) {
                return false;
            }
            if (this.used != addFlask.used) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.used) + t.d_2.b(this.rewarded, Integer.hashCode(this.amountExtra) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AddFlask(amountExtra=");
        sb.append(this.amountExtra);
        sb.append(", rewarded=");
        sb.append(this.rewarded);
        sb.append(", used=");
        return g_2.n(sb, this.used, ")");
    }
}
