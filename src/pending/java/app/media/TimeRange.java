/*
 * Start and end begin at Long.MIN_VALUE + 1; speed begins at -Float.MAX_VALUE.
 */
package app.media;

public final class TimeRange {
    public long startPositionUs = -9223372036854775807L;
    public float speed = -3.4028235E38f;
    public long endPositionUs = -9223372036854775807L;

}
