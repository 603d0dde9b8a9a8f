/*
 * Exception that keeps the first connect IOException as its cause and holds a mutable slot for the
 * most recent one.
 */
package connection

import java.io.IOException

class RouteException(
  val firstConnectException: IOException,
) : RuntimeException(firstConnectException) {
  var lastConnectException: IOException = firstConnectException
}
