/*
 * Axis choice with two values, Vertical and Horizontal, declared in that order.
 */
package w;

public enum Orientation {
   Vertical,
   Horizontal;
}
