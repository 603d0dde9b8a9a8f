package app.menu;

import composable.ContentLambda;

public abstract class DefaultStyles {
    /**
     * Shared default style instance; the numeric key identifies this group.
     */
    public static final ContentLambda defaultStyle = new ContentLambda(-777417667, false, TextColumnContent.PRIMARY);
}
