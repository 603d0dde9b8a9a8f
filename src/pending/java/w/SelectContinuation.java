/*
 * Suspension frame for f0_2.x0 that keeps owner, the selected s_2 and an x.b_2 spec across a
 * suspension; resuming stores the result, sets label's top bit and re-enters x0 with this frame.
 */
package w;

public final class SelectContinuation extends ca.c_2 {
   public f0_2 owner;
   public s_2 selected;
   public x.b_2 spec;
   public Object result;
   public int label;
   public final f0_2 source;

   public SelectContinuation(f0_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return f0_2.x0(this.source, null, this);
   }
}
