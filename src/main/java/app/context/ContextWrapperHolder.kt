package app.context

import android.content.Context

/** Hands a context, such as the activity, to the code that needs it. */
class ContextWrapperHolder<T : Context>(val context: T)
