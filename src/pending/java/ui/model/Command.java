/*
 * Read-only contract for a command's handler, display text, JSON payload, link and enabled value.
 */
package ui.model;

import org.json.JSONObject;

public interface Command {
   E0_2 getHandler();
   j9.e_2 getTitle();
   j9.e_2 getSubtitle();
   JSONObject getPayload();
   j9.e_2 getUrl();
   j9.e_2 isEnabled();
}
