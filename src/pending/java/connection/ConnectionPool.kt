/*
 * Keeps pooled connections in a concurrent queue, hands a matching one to a call and counts the
 * live call references each connection holds. tryAcquire scans the queue and holds each
 * connection's own lock while checking and handing it over. pruneAndGetAllocationCount drops
 * references whose calls were garbage-collected, logs each one as a leak and sets j on the
 * connection.
 */
package connection

import connection.f_2
import connection.h_2
import connection.j_2
import ic.n_2
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class ConnectionPool(
  taskRunner: cc.c_2,
  timeUnit: TimeUnit) {
  /**
   * The keep-alive is five units of the given TimeUnit, so TimeUnit.MINUTES gives 300,000,000,000
   * ns.
   */
  val keepAliveDurationNs: Long = timeUnit.toNanos(5)

  val cleanupQueue: cc.b_2 = taskRunner.e()

  val cleanupTask: bc.f_2 = bc.f_2(this, "${ac.b_2.g} ConnectionPool", 2)

  val connections = ConcurrentLinkedQueue<j_2>()

  fun tryAcquire(address: Zb.a_2, call: h_2, routes: ArrayList<*>?,
                 requireMultiplexed: Boolean): Boolean {
    for (connection in connections) {
      // The match checks and call.a run while this connection's monitor is held.
      synchronized(connection) {
        // A multiplexed connection is one that has an HTTP/2 connection attached.
        if (requireMultiplexed && connection.g == null) return@synchronized
        if (!connection.h(address, routes)) return@synchronized
        call.a(connection)
        return true
      }
    }

    return false
  }

  fun pruneAndGetAllocationCount(connection: j_2, nowNs: Long): Int {
    val references = connection.p

    var i = 0
    while (i < references.size) {
      val reference = references[i]

      if (reference.get() != null) {
        i++
        continue
      }

      // The call was garbage-collected without releasing its connection.
      reference as f_2

      val message = "A connection to ${connection.b.a.h} was leaked. " +
          "Did you forget to close a response body?"
      n_2.a.j(reference.a, message)

      // i is not advanced after removal, because the next reference shifts into slot i.
      references.removeAt(i)
      connection.j = true

      if (references.isEmpty()) {
        // Once no reference is left, q is set one keep-alive duration before nowNs and the count
        // returned is zero.
        connection.q = nowNs - keepAliveDurationNs
        return 0
      }
    }

    return references.size
  }

}
