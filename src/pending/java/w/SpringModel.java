/*
 * MotionModel that uses a fixed spring spec and places items relative to a leading distance of 0.3
 * times the container size.
 */
package w;

public final class SpringModel implements MotionModel {
   public final u.c0_2 spring = u.d_2.h(125, 2, new u.t_2(0.25F, 0.1F, 0.25F, 1.0F));

   @Override
   public final float computeOffset(float offset, float size, float containerSize) {
      // Apart from float rounding, size + offset - offset gives back size, so extent is the item's
      // absolute size.
      float extent = Math.abs(size + offset - offset);
      float leading = 0.3F * containerSize - 0.0F * extent;
      // Example: offset 100, size 80 and container 200 give extent 80 and leading 60; 140 is not
      // below 80, so 100 - 60 = 40 is returned.
      return offset - (extent <= containerSize && containerSize - leading < extent ? containerSize - extent : leading);
   }

   @Override
   public final u.k animationSpec() {
      return this.spring;
   }
}
