// Stand-in for an R8-outlined hash helper: adds a value's hash and multiplies by the factor.
package t;

public final class d_2 {
    public static int b(int value, int hash, int factor) {
        return (hash + Integer.hashCode(value)) * factor;
    }
}
