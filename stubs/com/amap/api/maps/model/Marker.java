// Stand-in for AMap's Marker (SDK not served): a marker kept in the stand-in AMap, which shows it as a plain view and its info window as the adapter's view; its animations run on the clock, nothing is drawn.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
    /**
     * The map that holds the marker: it drops removed markers and builds info windows.
     */
    public interface Host {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final Host host;
    private MarkerOptions options;
    private Object object;
    private boolean removed;
    private boolean infoWindowShown;
    private Animation animation;
    private Animation.AnimationListener animationListener;
    private Runnable pendingAnimationEnd;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /**
     * Only the options change here, and the marker's view stays where it is, unlike AMap, which
     * moves the marker on the map.
     */
    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public float getAlpha() {
        return options.alpha;
    }

    public void setAlpha(float alpha) {
        options.alpha = alpha;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle = angle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (removed || !options.infoWindowEnable) return;
        infoWindowShown = true;
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Runs the set animation for its duration: the listener hears the start now and the end when the
     * time is up, when the marker takes the animation's end state.
     */
    public boolean startAnimation() {
        if (animation == null || removed) return false;
        final Animation running = animation;
        if (pendingAnimationEnd != null) handler.removeCallbacks(pendingAnimationEnd);
        if (animationListener != null) animationListener.onAnimationStart();
        pendingAnimationEnd = new Runnable() {
            @Override
            public void run() {
                pendingAnimationEnd = null;
                if (removed) return;
                // The marker takes the end state in one step, unlike AMap, which moves it there
                // frame by frame over the duration.
                running.applyEndTo(Marker.this);
                if (animationListener != null) animationListener.onAnimationEnd();
            }
        };
        handler.postDelayed(pendingAnimationEnd, running.getDuration());
        return true;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        hideInfoWindow();
        if (pendingAnimationEnd != null) handler.removeCallbacks(pendingAnimationEnd);
        host.removeMarker(this);
    }

    public void destroy() {
        remove();
    }

    public boolean isRemoved() {
        return removed;
    }
}
