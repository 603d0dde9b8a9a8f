package w;

import java.util.List;

public abstract class Scrolling {
   /**
    * Equals 0.125 divided by 18, which is about 0.00694.
    */
   public static final float THRESHOLD = (float)0.125 / 18;

   // True unless the change with the given id is present and flagged.
   public static final boolean isVisible(p0.e_2 event, long id) {
      List changes = (List) event.a;
      int size = changes.size();
      Object match = null;
      for (int i = 0; i < size; i++) {
         Object change = changes.get(i);
         // The loop stops at the first match, so later changes with the same id are ignored.
         if (p0.j_2.a(((p0.k) change).a, id)) {
            match = change;
            break;
         }
      }

      p0.k found = (p0.k) match;
      return !(found != null && found.d);
   }
}
