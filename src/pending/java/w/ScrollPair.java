/*
 * Mutable holder for two untyped values, first and second, both starting null.
 */
package w;

public final class ScrollPair {
   public Object first;
   public Object second;
}
