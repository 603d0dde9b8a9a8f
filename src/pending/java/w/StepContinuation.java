/*
 * Suspension frame for f0_2.w0 that keeps owner across a suspension; resuming stores the result,
 * sets label's top bit and re-enters w0 with this frame.
 */
package w;

public final class StepContinuation extends ca.c_2 {
   public f0_2 owner;
   public Object result;
   public int label;
   public final f0_2 source;

   public StepContinuation(f0_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return f0_2.w0(this.source, this);
   }
}
