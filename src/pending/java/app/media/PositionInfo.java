/*
 * Immutable record of a timeline, a window index in it and a position in microseconds.
 */
package app.media;

import media.Timeline;

public final class PositionInfo {
    public final Timeline timeline;
    public final int windowIndex;
    public final long positionUs;

    public PositionInfo(Timeline timeline, int windowIndex, long positionUs) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
