/*
 * Holds one shared composable lambda built by ComposableLambdaImpl around
 * TextColumnContent.PLAIN_LABEL.
 */
package app.menu;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultStyles {
    public static final ComposableLambda defaultStyle = new ComposableLambdaImpl(-777417667, false, TextColumnContent.PLAIN_LABEL);
}
