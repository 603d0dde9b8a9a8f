/*
 * Immutable button record holding extra, rewarded and used counts plus an isActive flag, with
 * remaining derived once in the constructor. copy returns a new instance with the masked fields
 * taken from the source. equals covers all four stored fields but not remaining, which follows
 * from the counts.
 */
package game2;

public final class ReverseWater implements GameButton {

    public final int amountExtra;

    public final int rewarded;

    public final int used;

    public final boolean isActive;

    public final int remaining;

    public ReverseWater(int amountExtra, int rewarded, int used, boolean isActive) {
        this.amountExtra = amountExtra;
        this.rewarded = rewarded;
        this.used = used;
        this.isActive = isActive;
        // Unlike Undo there is no base amount: 0 extra, 1 rewarded and 0 used give remaining 1.
        // isActive plays no part in the sum.
        this.remaining = (amountExtra + rewarded) - used;
    }

    /**
     * Bits 1, 2, 4 and 8 of mask keep amountExtra, rewarded, used and isActive from the source;
     * mask 13 leaves only rewarded to the argument.
     */
    public static ReverseWater copy(ReverseWater reverseWater, int amountExtra, int rewarded, int used, boolean isActive, int mask) {
        if ((mask & 1) != 0) {
            amountExtra = reverseWater.amountExtra;
        }
        if ((mask & 2) != 0) {
            rewarded = reverseWater.rewarded;
        }
        if ((mask & 4) != 0) {
            used = reverseWater.used;
        }
        if ((mask & 8) != 0) {
            isActive = reverseWater.isActive;
        }
        return new ReverseWater(amountExtra, rewarded, used, isActive);
    }

    /**
     * remaining needs no check, because equal counts always give equal remaining.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ReverseWater)) {
                return false;
            }
            ReverseWater reverseWater = (ReverseWater) obj;
            if (this.amountExtra != reverseWater.amountExtra) {
                return false;
            }
            if (this.rewarded != reverseWater.rewarded) {
                return false;
            }
            if (this.used != reverseWater.used) {
                return false;
            }
            if (this.isActive != reverseWater.isActive) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.isActive) + t.d_2.b(this.used, t.d_2.b(this.rewarded, Integer.hashCode(this.amountExtra) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ReverseWater(amountExtra=");
        sb.append(this.amountExtra);
        sb.append(", rewarded=");
        sb.append(this.rewarded);
        sb.append(", used=");
        sb.append(this.used);
        sb.append(", isActive=");
        return Y0.d_2.m(sb, this.isActive, ")");
    }
}
