/*
 * Singleton named "Int" built on v_2 and paired with the function g_2.o.
 */
package vb;

import kotlin.jvm.functions.Function1;

public final class IntType extends v_2 {
   public static final IntType INSTANCE = new IntType("Int", g_2.o);

   public IntType(String name, Function1 function) {
      super(name, function);
   }
}
