package w;

public interface MotionModel {
   Defaults defaults = Defaults.INSTANCE;

   // Returns 0 when the item already fits, otherwise the smaller shift that brings it into view.
   default float computeOffset(float offset, float size, float containerSize) {
      float end = size + offset;
      if (offset >= 0.0F && end <= containerSize || offset < 0.0F && end > containerSize) {
         offset = 0.0F;
      } else {
         float start = Math.abs(offset);
         float overflow = end - containerSize;
         // Ties pick the overflow. For example, offset 60, size 20 and container 50 give start 60
         // and overflow 30, so the result is 30.
         if (!(start < Math.abs(overflow))) {
            offset = overflow;
         }
      }

      return offset;
   }

   default u.k animationSpec() {
      return Defaults.zeroSpec;
   }
}
