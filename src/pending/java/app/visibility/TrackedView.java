/*
 * Pairs a view, held through a ViewReference, with its ViewInfo and the canonical class name
 * captured at construction.
 */
package app.visibility;

import adsession.ViewInfo;

import reference.ViewReference;

import android.view.View;

public final class TrackedView {
  public final ViewReference viewReference;
  public final String viewClassName;
  public final ViewInfo viewInfo;

  public TrackedView(View view, ViewInfo viewInfo) {
    this.viewReference = new ViewReference(view);
    // getCanonicalName gives null for anonymous and local classes.
    this.viewClassName = view.getClass().getCanonicalName();
    this.viewInfo = viewInfo;
  }
}
