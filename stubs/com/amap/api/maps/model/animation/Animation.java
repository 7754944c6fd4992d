// Stand-in for AMap's marker Animation (SDK not served): a duration and the end state a marker takes.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/**
 * Only the end state is applied, at once; the real animations change the marker over the duration.
 */
public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration = 250;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Gives the marker the state it has when the animation is over.
     */
    public abstract void applyEndTo(Marker marker);
}
