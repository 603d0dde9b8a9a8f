/*
 * Callback that takes the new visibility state as a single boolean.
 */
package app.visibility;

public interface VisibilityListener {
  void onVisibilityChanged(boolean isVisible);
}
