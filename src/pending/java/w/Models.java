/*
 * Holds shared instances of K.x_2 and SpringModel for use across the package.
 */
package w;

public abstract class Models {
   public static final K.x_2 ANIMATION_DEFAULTS = new K.x_2();
   public static final SpringModel SPRING_MODEL = new SpringModel();
}
