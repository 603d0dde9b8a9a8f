// Stand-in for an R8-outlined toString helper: appends an int and a suffix.
package A6;

public final class g_2 {
    public static String n(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
