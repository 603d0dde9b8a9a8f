/*
 * Subclass whose onVisibilityChanged sends setState "foregrounded" or "backgrounded" to every
 * web-view session whose WebView is still referenced. Its hasFocus is true when any registered
 * view has window focus. INSTANCE uses mode 0, so the base class casts its listener to
 * VisibilityListener.
 */
package app.visibility;

import adsession.TrackedSession;

import publisher.SessionStatePublisher;

import reference.ViewReference;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

public final class WebViewVisibilityCallbacks extends ActivityVisibilityCallbacks {

    public static final WebViewVisibilityCallbacks INSTANCE = new WebViewVisibilityCallbacks(0);

    public WebViewVisibilityCallbacks(int mode) {
      super(mode);
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        Iterator<TrackedSession> it = Collections.unmodifiableCollection(ViewEntryRegistry.INSTANCE.webViewEntries).iterator();
        while (it.hasNext()) {
            TrackedSession entry = it.next();
            SessionStatePublisher session = entry.statePublisher;
            // Sessions whose webViewRef yields null are skipped but stay in the list.
            if (((ViewReference) session.webViewRef).get() != null) {
                String state = isVisible ? "foregrounded" : "backgrounded";
                WebViewScriptRunner.INSTANCE.callOmidBridge(session.getWebView(), "setState", state, (String) session.sessionId);
            }
        }
    }

    @Override
    public final boolean hasFocus() {
        // Scans viewEntries, not webViewEntries, and returns on the first focused view. An empty
        // registry gives false, so a stop then reports hidden unless the importance check passes.
        Iterator<TrackedSession> it = Collections.unmodifiableCollection(ViewEntryRegistry.INSTANCE.viewEntries).iterator();
        while (it.hasNext()) {
            TrackedSession entry = it.next();
            View view = (View) entry.viewRef.get();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }
}
