/*
 * Maps the player calls stop, release and reset onto VideoView.stopPlayback, so the three calls
 * behave the same; opening and playing a source stay VideoView's own calls.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the IJK player view: decoding video streams is a device function, so this is a
 * plain view over the framework's VideoView. It plays what the framework's media player can open
 * from the given path or URL, and offers the player calls the play views make.
 */
public class IjkplayerVideoView extends VideoView {

    public IjkplayerVideoView(Context context) {
        super(context);
    }

    public IjkplayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkplayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stop() {
        stopPlayback();
    }

    /**
     * Frees the media player; a later setVideoPath opens a new one.
     */
    public void release() {
        stopPlayback();
    }

    public void reset() {
        stopPlayback();
    }

    /**
     * Hiding and showing the view drops its drawing surface and makes a new one.
     */
    public void creatNewSerfuceView() {
        // The current visibility is saved first so that an INVISIBLE view goes back to INVISIBLE,
        // not VISIBLE; a view that was already GONE stays GONE, and for it the toggle changes
        // nothing.
        int visibility = getVisibility();
        setVisibility(GONE);
        setVisibility(visibility);
    }
}
