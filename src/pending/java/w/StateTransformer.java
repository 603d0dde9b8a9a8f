/*
 * Transformer that passes a delta through the function held in state.b and records the sign of the
 * consumed amount in the snapshot states g and h.
 */
package w;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class StateTransformer implements Transformer {
   public final Ac.d_2 state;

   public StateTransformer(Ac.d_2 state) {
      this.state = state;
   }

   @Override
   public final float transform(float delta) {
      // NaN returns 0 without calling the function or touching g and h.
      if(Float.isNaN(delta)) {
         return 0.0F;
      } else {
         Ac.d_2 current = this.state;
         float consumed = ((Number)((u.a0_2)current.b).invoke(Float.valueOf(delta))).floatValue();
         Boolean forward;
         // Example: if the function returns -3, g becomes false, h becomes true and -3 is
         // returned; a result of zero sets both false.
         if(consumed > 0.0F) {
            forward = Boolean.TRUE;
         } else {
            forward = Boolean.FALSE;
         }

         ((ParcelableSnapshotMutableState)current.g).setValue(forward);
         current = this.state;
         Boolean backward;
         if(consumed < 0.0F) {
            backward = Boolean.TRUE;
         } else {
            backward = Boolean.FALSE;
         }

         ((ParcelableSnapshotMutableState)current.h).setValue(backward);
         return consumed;
      }
   }
}
