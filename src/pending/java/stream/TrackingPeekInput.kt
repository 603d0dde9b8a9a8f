/*
 * Plays two roles, chosen by constructor. Built around a PositionalInputStream, it forwards reads,
 * peeks, skips and SessionListener calls to next, and it reports length and positions reduced by
 * bits. Built with a flag, bits holds 64 bits of a bit set and next links to the word for the
 * following 64 indices, created on demand as kind 1. rememberException reuses bits as a deadline
 * and next as the held exception.
 */
package stream

import android.os.SystemClock
import buffer.ByteSource
import checks.Conditions
import extractor.PeekableReader
import extractor.PositionalInputStream
import extractor.SeekIndex
import extractor.SessionListener
import extractor.SessionTrack
import seek.OffsetSeekIndex
import tracking.TrackedTarget

// Depending on [kind], either forwards input/output calls to [next] with positions offset by [bits],
// or works as a chained bit set of 64 bits per link.
class TrackingPeekInput(
    var bits: Long,
    var next: Any?,
    val kind: Int
) : PeekableReader, SessionListener {

    constructor(source: ByteSource) : this(0x40000, source, 2)

    /**
     * Requiring readPosition >= position keeps getPosition() from starting negative; with the
     * stream at 1000 and position 200 it reports 800.
     */
    constructor(delegate: PositionalInputStream, position: Long) : this(position, delegate, 4) {
        Conditions.checkArgument(delegate.readPosition >= position)
    }

    constructor(flag: Int) : this(0, null, flag)

    constructor(target: TrackedTarget) : this(0, target, 6)

    override fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return (next as PositionalInputStream).peekFully(target, offset, length, allowEndOfInput)
    }

    override fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        val delegate = next as PositionalInputStream
        return delegate.readFully(target, offset, length, allowEndOfInput)
    }

    /**
     * Unlike the four-argument forms, these pass false for allowEndOfInput.
     */
    override fun peekFully(targetBuffer: ByteArray, offset: Int, count: Int) {
        (next as PositionalInputStream).peekFully(targetBuffer, offset, count, false)
    }

    override fun readFully(targetBuffer: ByteArray, start: Int, limit: Int) {
        (next as PositionalInputStream).readFully(targetBuffer, start, limit, false)
    }

    override fun advancePeekPosition(length: Int) {
        (next as PositionalInputStream).advancePeekPosition(length, false)
    }

    /**
     * Indices of 64 or more go to the next word with 64 subtracted; if no next word exists nothing
     * happens, since those bits are already clear.
     */
    fun clearBit(index: Int) {
        if (index >= 64) {
            (this.next as TrackingPeekInput?)?.clearBit(index - 64)
        } else {
            bits = bits and (1L shl index).inv()
        }
    }

    /**
     * Counts set bits below index i. For example, bits 0b1011 with i 2 give a mask of 0b11 and a
     * count of 2. For i of 64 or more, the whole word counts, plus the next word's count for i
     * minus 64.
     */
    fun countBitsBelow(i: Int): Int {
        val nextObj = next as TrackingPeekInput?
        if (nextObj == null) {
            if (i >= 64) return java.lang.Long.bitCount(bits)
            return java.lang.Long.bitCount(bits and ((1L shl i) - 1))
        }
        if (i < 64) return java.lang.Long.bitCount(bits and ((1L shl i) - 1))
        val nextCount = nextObj.countBitsBelow(i - 64)
        return java.lang.Long.bitCount(bits) + nextCount
    }

    fun ensureNext() {
        if (next == null) next = TrackingPeekInput(1)
    }

    override fun endTracks() {
        (next as SessionListener).endTracks()
    }

    /**
     * Unlike clearBit, looking up an index of 64 or more creates the next word if it is missing.
     */
    fun isBitSet(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (next as TrackingPeekInput).isBitSet(index - 64)
        }
        return (bits and (1L shl index)) != 0L
    }

    /**
     * Inserts bit at index and moves higher bits up one place, carrying bit 63 into the next word.
     * With bits 0b101, index 1 and bit true, the upper part 0b100 becomes 0b1000, the lower 0b1
     * stays, and setting bit 1 gives 0b1011.
     */
    fun shiftInBit(index: Int, bit: Boolean) {
        if (index >= 64) {
            ensureNext()
            (next as TrackingPeekInput).shiftInBit(index - 64, bit)
            return
        }
        val orig = bits
        var overflow = (orig and Long.MIN_VALUE) != 0L
        val rightMask = (1L shl index) - 1
        bits = (orig and rightMask.inv()) shl 1 or (orig and rightMask)
        if (bit) {
            setBit(index)
        } else {
            clearBit(index)
        }
        // The next word must shift even when the carry is zero, so a carry is passed on whenever a
        // next word exists.
        if (overflow || next != null) {
            ensureNext()
            (next as TrackingPeekInput).shiftInBit(0, overflow)
        }
    }

    override fun getLength(): Long {
        return (next as PositionalInputStream).streamLength - bits
    }

    override fun getPeekPosition(): Long {
        return (next as PositionalInputStream).getPeekPosition() - bits
    }

    override fun getPosition(): Long {
        return (next as PositionalInputStream).readPosition - bits
    }

    /**
     * Removes and returns the bit at index, moving higher bits down one, and bit 0 of the next
     * word refills bit 63. For example, bits 0b1101 with index 1 return false and leave 0b111.
     */
    fun shiftOutBit(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (next as TrackingPeekInput).shiftOutBit(index - 64)
        }
        val mask = 1L shl index
        val result = (bits and mask) != 0L
        bits = bits and mask.inv()
        // After the bit at index is cleared, rotating the upper part right puts a zero in bit 63
        // and nothing below index, so the lower part is ORed back unchanged.
        bits = (bits and (mask - 1)) or (mask - 1).inv().and(bits).rotateRight(1)
        val n = next as TrackingPeekInput?
        if (n != null) {
            if (n.isBitSet(0)) {
                setBit(63)
            }
            (next as TrackingPeekInput).shiftOutBit(0)
        }
        return result
    }

    fun clearAll() {
        bits = 0
        (next as TrackingPeekInput?)?.clearAll()
    }

    fun setBit(bit: Int) {
        if (bit >= 64) {
            ensureNext()
            (next as TrackingPeekInput).setBit(bit - 64)
        } else {
            bits = bits or (1L shl bit)
        }
    }

    // Keeps the first exception and throws it, with later ones suppressed, once 100 ms have passed.
    fun rememberException(exception: Exception) {
        // The first stored call sets the deadline. For example, a call at 1000 ms sets it to 1100,
        // a call at 1050 returns, and a call at 1120 throws the stored exception with its own
        // attached as suppressed, then clears next so a new window starts.
        val now = SystemClock.elapsedRealtime()
        if (next == null) {
            next = exception
            bits = now + 100
        }
        if (now >= bits) {
            val stored = next as Exception
            if (stored !== exception) stored.addSuppressed(exception)
            next = null
            throw stored
        }
    }

    /**
     * Wraps the index in an OffsetSeekIndex over this instance before handing it on.
     */
    override fun publishSeekIndex(eventListener: SeekIndex) {
        val wrapper = OffsetSeekIndex(this, eventListener, eventListener)
        (next as SessionListener).publishSeekIndex(wrapper)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return (next as PositionalInputStream).read(buffer, offset, length)
    }

    override fun resetPeekPosition() {
        (next as PositionalInputStream).peekBufferPosition = 0
    }

    override fun skipFully(length: Int) {
        (next as PositionalInputStream).skipFully(length)
    }

    /**
     * Kind 1 prints later words first, separated by xx, without leading zeros.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> if (next == null) {
                java.lang.Long.toBinaryString(bits)
            } else next.toString() + "xx" + java.lang.Long.toBinaryString(bits)
            else -> super.toString()
        }
    }

    override fun track(index: Int, type: Int): SessionTrack {
        return (next as SessionListener).track(index, type)
    }
}
