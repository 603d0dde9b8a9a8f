/*
 * Pairs a fixed uid with a timeline read from the MediaPeriod when the holder is built, and
 * exposes both through TimelineSource.
 */
package app.media;

import source.MediaPeriod;

import media.Timeline;

public final class TimelineHolder implements TimelineSource {
    public final Object uid;
    public Timeline timeline;
    public TimelineHolder(Object uid, MediaPeriod period) {
        this.uid = uid;
        // The timeline is copied from the period at construction; later changes to the period do
        // not reach this field.
        this.timeline = period.timeline;
    }

    @Override
    public final Timeline getTimeline() {
        return this.timeline;
    }

    @Override
    public final Object getUid() {
        return this.uid;
    }
}
