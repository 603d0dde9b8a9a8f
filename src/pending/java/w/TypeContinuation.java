/*
 * Suspension frame for f0_2.y0 that keeps owner and a t_2 type across a suspension; resuming
 * stores the result, sets label's top bit and re-enters y0 with this frame.
 */
package w;

public final class TypeContinuation extends ca.c_2 {
   public f0_2 owner;
   public t_2 type;
   public Object result;
   public int label;
   public final f0_2 source;

   public TypeContinuation(f0_2 source, ca.c_2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return f0_2.y0(this.source, null, this);
   }
}
