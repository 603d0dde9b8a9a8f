package app.menu;

import composable.ContentLambda;

public abstract class AlternateStyles {
    /**
     * Shared alternate style instance; the numeric key identifies this group.
     */
    public static final ContentLambda alternateStyle = new ContentLambda(2084025553, false, TextColumnContent.ALTERNATE);
}
