/*
 * Singleton VisibilityListener that records the time of each hidden-to-visible transition. While
 * notifyEnabled is set, it pushes a copy of that time to every session in
 * ViewEntryRegistry.viewEntries.
 */
package app.visibility;

import adsession.TrackedSession;

import publisher.SessionStatePublisher;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public final class AppVisibilityNotifier implements VisibilityListener {
  public static final AppVisibilityNotifier INSTANCE;

  public io.sentry.hints.j_2 lock;
  public Date lastUpdate;
  public boolean notifyEnabled;
  public ActivityVisibilityCallbacks delegate;
  public boolean lastState;

  static {
    ActivityVisibilityCallbacks callbacks = new ActivityVisibilityCallbacks(0);
    AppVisibilityNotifier notifier = new AppVisibilityNotifier();
    notifier.lock = new io.sentry.hints.j_2();
    notifier.delegate = callbacks;
    INSTANCE = notifier;
  }

  @Override
  public final void onVisibilityChanged(boolean isVisible) {
    // Only a false-to-true transition counts. A Date that is not after lastUpdate leaves the
    // timestamp and the sessions untouched.
    if (!this.lastState && isVisible) {
      lock.getClass();
      Date newDate = new Date();
      Date currentLastUpdate = this.lastUpdate;
      if (currentLastUpdate == null || newDate.after(currentLastUpdate)) {
        this.lastUpdate = newDate;
        if (this.notifyEnabled) {
          for (Iterator<TrackedSession> it = Collections.unmodifiableCollection(ViewEntryRegistry.INSTANCE.viewEntries).iterator(); it.hasNext(); ) {
            TrackedSession entry = it.next();
            SessionStatePublisher session = entry.statePublisher;
            Date dateToSend = this.lastUpdate;
            // Each session gets its own clone, so a change to one copy cannot alter lastUpdate.
            session.updateLastActivity(dateToSend != null ? (Date) dateToSend.clone() : null);
          }
        }
      }
    }
    this.lastState = isVisible;
  }
}
