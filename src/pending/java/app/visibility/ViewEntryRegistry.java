/*
 * Process-wide registry of two mutable session lists, one for web views and one for other views.
 */
package app.visibility;

import java.util.ArrayList;

public final class ViewEntryRegistry {

    public static final ViewEntryRegistry INSTANCE = new ViewEntryRegistry();

    public final ArrayList webViewEntries = new ArrayList();
    public final ArrayList viewEntries = new ArrayList();
}
