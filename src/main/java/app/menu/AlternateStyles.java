/*
 * Holds one shared composable lambda built by ComposableLambdaImpl around
 * TextColumnContent.SHADOWED_LABEL.
 */
package app.menu;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AlternateStyles {
    public static final ComposableLambda alternateStyle = new ComposableLambdaImpl(2084025553, false, TextColumnContent.SHADOWED_LABEL);
}
