/*
 * Compares two values by one of many orderings, chosen by the kind number fixed at construction,
 * after casting both arguments to the type that ordering expects. Several kinds sort in descending
 * order by comparing the second argument to the first. Kind 21 creates kind 23 and kind 24
 * instances to pick each list's best track. Any kind not listed orders event records by timestamp
 * behind a crash guard.
 */
package app.signing

import android.net.wifi.ScanResult
import attributes.AttributeImpl
import com.my.target.l8_2
import com.my.target.s8_2
import com.my.target.u1_2
import com.my.target.va_2
import com.my.target.x1_2
import com.my.tracker.obfuscated.e0_2
import core.RankedNode
import events.EventSorter
import io.bidmachine.media3.extractor.metadata.mp4.SlowMotionData
import java.io.File
import java.util.Comparator
import ordering.ChainStart
import ordering.CompareChain
import ordering.OrderRule
import persistence.ReportFiles
import priority.PriorityItem
import records.EventRecord
import safety.CrashGuard
import samples.IndexedSample
import samples.TimedSample
import selection.GroupedTrack
import selection.RatedTrack
import selection.ScoredTrack
import selection.TrackOrders
import weights.WeightedValue

class MultiComparator : Comparator<Any?> {
    /**
     * Set once in the constructor; picks the branch that compare takes on every call.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Casts are unchecked, so an argument of the wrong type throws ClassCastException, except in
     * the guarded fallback branch.
     */
    override fun compare(t: Any?, t2: Any?): Int {
        return when (this.kind) {
            // Newest first: a file modified at 200 sorts before one modified at 100.
            0 -> (t2 as File).lastModified().compareTo((t as File).lastModified())
            1 -> (t as AttributeImpl).key.compareTo((t2 as AttributeImpl).key)
            2 -> u1_2.a(t as File?, t2 as File?)
            3 -> va_2.a(t as l8_2?, t2 as l8_2?)
            4 -> va_2.a(t as s8_2?, t2 as s8_2?)
            5 -> va_2.b(t as s8_2?, t2 as s8_2?)
            6 -> x1_2.f_2.a(t as ScanResult?, t2 as ScanResult?)
            // Orders pairs by second minus first, smallest span first; (2,10) against (5,9) gives
            // 8 - 4 = 4, so (5,9) comes first.
            7 -> ((t as Pair<*, *>).second as Number).toInt() - (t.first as Number).toInt() -
                    (((t2 as Pair<*, *>).second as Number).toInt() - (t2.first as Number).toInt())
            // The arguments are swapped, so higher priority sorts first.
            8 -> (t2 as PriorityItem).priority.compareTo((t as PriorityItem).priority)
            9 -> (t2 as File).name.compareTo((t as File).name)
            // Only the first ReportFiles.prefixLength characters count, and a shorter name throws
            // StringIndexOutOfBoundsException.
            10 -> (t as File).name.substring(0, ReportFiles.prefixLength)
                .compareTo((t2 as File).name.substring(0, ReportFiles.prefixLength))
            11 -> (t as RankedNode).rank.compareTo((t2 as RankedNode).rank)
            12 -> SlowMotionData.Segment.a(t as SlowMotionData.Segment?, t2 as SlowMotionData.Segment?)
            13 -> (t as IndexedSample).entry.index.compareTo((t2 as IndexedSample).entry.index)
            14 -> (t as TimedSample).time.compareTo((t2 as TimedSample).time)
            15 -> (com.appodeal.ads.networking.j_2.j.invoke(t, t2) as Number).toInt()
            16 -> e0_2.b(t as ScanResult?, t2 as ScanResult?)
            17 -> (t2 as androidx.media3.common.b_2).j - (t as androidx.media3.common.b_2).j
            18 -> {
                // -1 sorts before every other value
                when {
                    // Two -1 values tie, and other pairs use plain subtraction, so 3 and 7 give
                    // -4.
                    t as Int == -1 && t2 as Int == -1 -> 0
                    t == -1 -> -1
                    t2 as Int == -1 -> 1
                    else -> t - t2
                }
            }
            19 -> {
                val order: OrderRule = TrackOrders.primary
                // every pair counts as equal
                0
            }
            // Each list counts as its largest ScoredTrack under natural ordering, and an empty
            // list makes Collections.max throw NoSuchElementException.
            20 -> java.util.Collections.max(t as List<ScoredTrack>).compareScore(
                java.util.Collections.max(
                    t2 as List<ScoredTrack>
                )
            )
            // Chains three steps in order: each list's best track under kind 23, then list size,
            // then each list's best track under kind 24, compared with kind 24.
            21 -> CompareChain.fromResult(
                RatedTrack.compareTracks(
                    java.util.Collections.max(t as List<RatedTrack>, MultiComparator(23)),
                    java.util.Collections.max(t2 as List<RatedTrack>, MultiComparator(23))
                )
            )
                .compareInts(t.size, t2.size)
                .compareWith(
                    java.util.Collections.max(
                        t,
                        MultiComparator(24)
                    ),
                    java.util.Collections.max(
                        t2,
                        MultiComparator(24)
                    ),
                    MultiComparator(24)
                ).result()
            // Only element 0 of each list is compared, so an empty list throws
            // IndexOutOfBoundsException.
            22 -> ((t as List<*>)[0] as GroupedTrack).compareGroup((t2 as List<*>)[0] as GroupedTrack)
            23 -> RatedTrack.compareTracks(t as RatedTrack?, t2 as RatedTrack?)
            24 -> {
                val track = t as RatedTrack
                val otherTrack = t2 as RatedTrack
                // A track that both meets limits and is capable keeps the primary order; otherwise
                // the inverse applies to the last two steps of the chain.
                val order: OrderRule =
                    if (track.meetsLimits && track.isCapable) TrackOrders.primary else TrackOrders.primary.inverse()
                val chain: CompareChain = ChainStart.chain
                val rank = track.primaryRank
                val otherRank = otherTrack.primaryRank
                // Primary rank comes first, inverted when settings.reverseRank is set and in
                // secondary order otherwise, then secondary rank, then primary rank again.
                chain.compareWith(
                    rank, otherRank, if (track.settings.reverseRank) TrackOrders.primary.inverse() else TrackOrders.secondary
                )
                    .compareWith(track.secondaryRank, otherTrack.secondaryRank, order).compareWith(rank, otherRank, order).result()
            }
            25 -> (t as WeightedValue).index - (t2 as WeightedValue).index
            26 -> (t as WeightedValue).weight.compareTo((t2 as WeightedValue).weight)
            27 -> {
                val bytes = t as ByteArray
                val otherBytes = t2 as ByteArray
                // Shorter arrays sort first whatever their content; equal lengths compare signed
                // bytes, so 0x80 (-128) sorts before 0x01.
                if (bytes.size != otherBytes.size) {
                    bytes.size - otherBytes.size
                } else {
                    for (index in bytes.indices) {
                        val byte = bytes[index].toInt()
                        val otherByte = otherBytes[index].toInt()
                        if (byte != otherByte) {
                            return byte - otherByte
                        }
                    }
                    0
                }
            }
            else -> {
                // While EventSorter is disabled in CrashGuard, every pair counts as equal.
                if (!CrashGuard.isDisabled(EventSorter::class.java)) {
                    try {
                        val record = t as EventRecord
                        val otherRecord = t2 as EventRecord
                        val timestamp = record.timestamp
                        // Records without a timestamp sort first and tie with each other; the rest
                        // are newest first because the second timestamp is compared to the first.
                        if (timestamp != null) {
                            val otherTimestamp = otherRecord.timestamp
                            if (otherTimestamp == null) 1 else otherTimestamp.compareTo(timestamp)
                        } else {
                            if (otherRecord.timestamp == null) 0 else -1
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(EventSorter::class.java, th)
                        0
                    }
                } else {
                    0
                }
            }
        }
    }
}
