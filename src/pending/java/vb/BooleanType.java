/*
 * Singleton named "Boolean" built on v_2 and paired with the function g_2.n.
 */
package vb;

import kotlin.jvm.functions.Function1;

public final class BooleanType extends v_2 {
   public static final BooleanType INSTANCE = new BooleanType("Boolean", g_2.n);

   public BooleanType(String name, Function1 function) {
      super(name, function);
   }
}
