/*
 * Forwards video frame and camera motion callbacks to up to two listener pairs. handleMessage
 * fills the slots: types 7 and 8 set the primary frame and camera listeners, and type 10000 sets
 * both secondary listeners from one MetadataProvider. Each callback goes to the secondary listener
 * first and then to the primary, and empty slots are skipped. Registration must come before
 * callbacks, or they go nowhere.
 */
package app.media;

import android.media.MediaFormat;

import androidx.media3.common.Format;

import video.VideoFrameListener;

import spherical.CameraMotionListener;

import spherical.MetadataProvider;

public final class VideoListenerRouter implements VideoFrameListener, CameraMotionListener, MetadataListener {
    public VideoFrameListener primaryFrameListener;
    public CameraMotionListener primaryCameraListener;
    public VideoFrameListener secondaryFrameListener;
    public CameraMotionListener secondaryCameraListener;
    @Override
    public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        VideoFrameListener secondaryFrameListener = this.secondaryFrameListener;
        if (secondaryFrameListener != null) {
            secondaryFrameListener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
        VideoFrameListener primaryFrameListener = this.primaryFrameListener;
        if (primaryFrameListener != null) {
            primaryFrameListener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat);
        }
    }

    @Override
    public final void handleMessage(int messageType, Object payload) {
        MetadataProvider provider;
        // 7: frame listener, 8: camera motion listener, 10000: provider of both
        if (messageType != 7) {
            if (messageType != 8) {
                // Any other message type falls through with no change to any slot.
                if (messageType == 10000) {
                    provider = (MetadataProvider)payload;
                    // A null provider clears both secondary slots together, so frame and camera
                    // forwarding stop at the same time.
                    if (provider == null) {
                        this.secondaryFrameListener = null;
                        this.secondaryCameraListener = null;
                    } else {
                        this.secondaryFrameListener = provider.getVideoFrameMetadataListener();
                        this.secondaryCameraListener = provider.getCameraMotionListener();
                    }
                }
            } else {
                // A null payload casts cleanly and clears the primary camera slot.
                this.primaryCameraListener = (CameraMotionListener)payload;
            }
        } else {
            // A null payload here clears the primary frame slot in the same way.
            this.primaryFrameListener = (VideoFrameListener)payload;
        }
    }

    @Override
    public final void onCameraMotion(long timeUs, float[] rotation) {
        CameraMotionListener camera;
        CameraMotionListener secondaryCameraListener = this.secondaryCameraListener;
        if (secondaryCameraListener != null) {
            secondaryCameraListener.onCameraMotion(timeUs, rotation);
        }
        // The primary listener is called after the secondary, matching the order used for frames.
        if ((camera = this.primaryCameraListener) != null) {
            camera.onCameraMotion(timeUs, rotation);
        }
    }

    @Override
    public final void onCameraMotionReset() {
        // Same order as onCameraMotion: secondary reset first, then primary.
        CameraMotionListener camera;
        CameraMotionListener secondaryCameraListener = this.secondaryCameraListener;
        if (secondaryCameraListener != null) {
            secondaryCameraListener.onCameraMotionReset();
        }
        if ((camera = this.primaryCameraListener) != null) {
            camera.onCameraMotionReset();
        }
    }
}
