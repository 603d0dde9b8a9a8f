/*
 * Class with no members of its own whose single shared instance is exposed as the static Empty.
 */
package vb;

public final class EmptyHolder {
   public static final EmptyHolder Empty = new EmptyHolder();
}
