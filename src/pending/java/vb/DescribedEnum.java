/*
 * Base for Described values that carry a label and an integer kind; subclasses supply matches.
 */
package vb;

public abstract class DescribedEnum implements Described {
   public final int ordinalKind;
   public final String label;

   public DescribedEnum(String label, int ordinalKind) {
      this.ordinalKind = ordinalKind;
      this.label = label;
   }

   @Override
   public final String render(Ka.f_2 target) {
      // Every ordinalKind takes the same path: rendering goes to Z3.l_2.y with this value and the
      // target.
      switch (this.ordinalKind) {
         case 0:
            return Z3.l_2.y(this, target);
         default:
            return Z3.l_2.y(this, target);
      }
   }

   @Override
   public final String getDescription() {
      // Returns label for every ordinalKind, so the description is fixed at construction.
      switch (this.ordinalKind) {
         case 0:
            return this.label;
         default:
            return this.label;
      }
   }
}
