package Nc

/** Where a restore reads the purchases from. */
sealed interface RestoreTarget

/** The billing service: restore can run. */
object UrlTarget : RestoreTarget

/** Nothing to restore from: the row is dimmed. */
object NoTarget : RestoreTarget
