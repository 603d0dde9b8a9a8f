/*
 * Singleton named "Unit" built on v_2 and paired with the function g_2.p.
 */
package vb;

import kotlin.jvm.functions.Function1;

public final class UnitType extends v_2 {
   public static final UnitType INSTANCE = new UnitType("Unit", g_2.p);

   public UnitType(String name, Function1 function) {
      super(name, function);
   }
}
