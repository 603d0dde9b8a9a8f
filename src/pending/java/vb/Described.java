/*
 * Contract for values that test a target, render text for it and describe themselves.
 */
package vb;

public interface Described {
   boolean matches(Ka.f_2 target);
   String render(Ka.f_2 target);
   String getDescription();
}
