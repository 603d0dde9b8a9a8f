// Stand-in for an R8-outlined toString helper: appends a boolean and a suffix.
package Y0;

public final class d_2 {
    public static String m(StringBuilder sb, boolean value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
