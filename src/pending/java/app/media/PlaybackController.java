/*
 * Player-side contract for speed and pitch settings and the current position in microseconds.
 */
package app.media;

import media.PlaybackParameters;

public interface PlaybackController {
    void setPlaybackParameters(PlaybackParameters parameters);

    PlaybackParameters getPlaybackParameters();

    long getPositionUs();
}
