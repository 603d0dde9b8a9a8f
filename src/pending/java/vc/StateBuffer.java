/*
 * Holds an x_2 buffer created with argument 16 and an enabled flag the constructor always sets
 * true.
 */
package vc;

import app.render.x_2;

public final class StateBuffer {
   public final x_2 buffer = new x_2(16);
   public final boolean enabled;

   public StateBuffer() {
      this.enabled = true;
   }
}
