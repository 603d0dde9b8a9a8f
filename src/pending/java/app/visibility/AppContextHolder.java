/*
 * Process-wide singleton holding one mutable Context, null until assigned.
 */
package app.visibility;

import android.content.Context;

public final class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;

}
