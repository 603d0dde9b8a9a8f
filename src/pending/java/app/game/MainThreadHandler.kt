/*
 * Builds one main-thread Handler when the class is first loaded, preferring an asynchronous one
 * whose messages are not held back by sync barriers. If building it throws, mainHolder is null and
 * class loading still succeeds.
 */
package app.game

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {
  companion object {
    @JvmField
    val defaultValue: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainHolder: HandlerHolder?

    init {
      mainHolder =
          runCatching { HandlerHolder(createMainHandler(Looper.getMainLooper())) }.getOrNull()
    }

    // Creates an asynchronous handler where the platform allows it, else a plain one.
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
      // On API 28 and later, createAsync is looked up by reflection and called as a static method
      // with a null receiver.
      if (Build.VERSION.SDK_INT >= 28) {
        val handler =
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper)
        return handler as Handler
      }
      val constructor =
          try {
            // Older releases may have a hidden constructor taking a Looper, a Callback and a
            // boolean. Passing true requests async delivery, and if the constructor is absent a
            // plain Handler is returned.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE,
            )
          } catch (e: NoSuchMethodException) {
            return Handler(looper)
          }
      return constructor.newInstance(looper, null, true)
    }
  }
}
