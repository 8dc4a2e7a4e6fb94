/*
 * Auto-scrolls a ListView while a finger rests near its top or bottom. onTouch turns each touch
 * position into a signed speed per axis through computeVelocity and edgeValue. When the list has
 * room in that direction, onTouch starts ScrollRunnable, the first time after the tap timeout. The
 * runnable re-posts itself every animation frame and scrolls by an amount shaped by ScrollState's
 * ramp. On release, updateScroll switches the ramp into a mirrored slow-down, after which the
 * runnable stops. enabled starts false, and the instance must be a ListViewEdgeScroller because
 * the scrolling code casts to it.
 */
package scroll;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ListView;

/**
 * Scrolls the list while a touch is held inside the edge zones of the view.
 */
public abstract class EdgeScroller implements View.OnTouchListener {

    // Auto-scrolling state.
    public final ScrollState scroller;
    /**
     * With the default factor this returns its input squared, so a zone depth of 0.5 becomes a
     * speed fraction of 0.25.
     */
    public final Interpolator interpolator = new AccelerateInterpolator();
    // The view being scrolled.
    public final View view;
    public final static int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * True from the start of auto-scrolling until the list can't move further, the slow-down ends,
     * or a release comes before the first run.
     */
    public boolean active;
    /**
     * Tells the next run of ScrollRunnable to reset ScrollState. While it is still set, a release
     * only clears active.
     */
    public boolean needsReset;
    /**
     * Set on each touch down, so the first scrolling step sends the view one synthetic cancel.
     */
    public boolean needsCancel;
    public boolean enabled;
    /**
     * Limits the tap-timeout delay to once per gesture; a restart later in the same gesture runs
     * at once.
     */
    public boolean delaySent;
    public Runnable animateRunnable;
    /**
     * Mode for edgeValue. Modes 0 and 1 score touches inside the zone, mode 1 also scores touches
     * beyond the view while active, and mode 2 scores only touches beyond the view.
     */
    public int edgeType;
    public float[] relativeEdges = new float[]{0f, 0f};
    /**
     * Speed per millisecond as a fraction of the scrolled view's size. On a 1000 px view, 0.001
     * gives 1 px per ms at full depth.
     */
    public float[] relativeVelocity = new float[]{0f, 0f};
    public float[] minVelocity = new float[]{0f, 0f};
    public float[] maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public int delayMillis;
    public float[] maxEdges = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

    public EdgeScroller(View target) {
        scroller = new ScrollState();
        view = target;
        // The speed is given in dp per second. It is converted to pixels, the +0.5 rounds before
        // the int cast, and dividing by 1000 gives pixels per millisecond. At density 2 the
        // maximum is 3150 px/s, so 3.15.
        final float density = Resources.getSystem().getDisplayMetrics().density;
        final float maxVel = 1575 * density + 0.5F;
        final int maxX = (int) (maxVel);
        final int maxY = (int) (maxVel);
        maxVelocity[0] = maxX / 1000f;
        maxVelocity[1] = maxY / 1000f;
        // The minimum uses the same conversion: 315 dp/s is 0.63 px/ms at density 2.
        final float minVel = 315 * density + 0.5F;
        final int minX = (int) (minVel);
        final int minY = (int) (minVel);
        minVelocity[0] = minX / 1000f;
        minVelocity[1] = minY / 1000f;
        edgeType = 1;
        maxEdges[0] = Float.MAX_VALUE;
        maxEdges[1] = Float.MAX_VALUE;
        // Edge zones take 20% of the view along each axis.
        relativeEdges = new float[]{0.2f, 0.2f};
        relativeVelocity = new float[]{0.001f, 0.001f};
        delayMillis = tapTimeout;
        // The ramp reaches its peak after 500 ms, and a release keeps at most 500 ms of ramp time
        // for the slow-down.
        scroller.rampUpDuration = 500;
        scroller.rampUpLimit = 500;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    /**
     * Returns the scroll velocity for a touch coordinate along the given axis, or 0 outside the edge zones.
     */
    public final float computeVelocity(int direction, float coordinate, float srcSize, float dstSize) {
        // `srcSize` is the size of the touched view; a width of 1000 gives a 200 px zone.
        float edge = relativeEdges[direction] * srcSize;
        edge = clamp(edge, 0f, maxEdges[direction]);
        final float edge1 = edgeValue(coordinate, edge);
        final float edge2 = edgeValue(srcSize - coordinate, edge);
        // edge2 measures depth from the far side and edge1 from the near side, so a positive
        // result points toward the far end. Example: size 1000, zone 200 and coordinate 950 give
        // edge2 = 1 - 50/200 = 0.75 and edge1 = 0. The result is 0.75, which the interpolator
        // squares to 0.5625.
        final float relativeVelocity = edge2 - edge1;
        float velocity = 0f;
        if (relativeVelocity < 0f) {
            velocity = -interpolator.getInterpolation(-relativeVelocity);
            velocity = clamp(velocity, -1f, 1f);
        } else if (relativeVelocity > 0f) {
            velocity = interpolator.getInterpolation(relativeVelocity);
            velocity = clamp(velocity, -1f, 1f);
        }
        // This must come before the clamps. Otherwise a zero speed would take the negative branch
        // and come out as minus the minimum speed.
        if (velocity == 0f) return 0f;
        float absVelocity = this.relativeVelocity[direction] * dstSize;
        float minVelocity = this.minVelocity[direction];
        float maxVelocity = this.maxVelocity[direction];
        if (velocity > 0f) {
            // Continuing the example with a 1000 px target at density 2: 1 × 0.5625 = 0.5625 px/ms
            // is raised to the 0.63 minimum.
            absVelocity *= velocity;
            return clamp(absVelocity, minVelocity, maxVelocity);
        } else {
            absVelocity *= -velocity;
            return -clamp(absVelocity, minVelocity, maxVelocity);
        }
    }

    /**
     * Returns how deep the coordinate lies inside the edge zone, 0 outside of it.
     */
    public final float edgeValue(float value, float edge) {
        if (edge == 0f) return 0f;

        switch (edgeType) {
            case 0:
            case 1:
                if (value < edge) {
                    // Depth is linear: 1 at the view's border, falling to 0 at the inner end of
                    // the zone. A value of 50 in a 200 zone gives 0.75.
                    if (value >= 0f) return 1f - value / edge;
                    if (active && edgeType == 1) return 1f;
                }
                break;
            case 2:
                // The value grows with the distance beyond the border: -100 with a 200 zone gives
                // 0.5, and there is no upper limit here.
                if (value < 0f) return value / -edge;
                break;
        }
        return 0f;
    }

    public final void updateScroll() {
        // The runnable has not run yet, so there is no ramp to slow down. Clearing active makes
        // its pending run return at once.
        if (needsReset) {
            active = false;
        } else {
            // Stop ramping up: keep the elapsed ramp time and the value reached now.
            final long now =
                    AnimationUtils.currentAnimationTimeMillis();

            final int sinceStart = (int) (now - scroller.startTime);
            // The time since start, clamped to 0..rampUpLimit, becomes the length of the
            // slow-down. A release after 300 ms gives a slow-down that also lasts 300 ms.
            final int rampUpValue = sinceStart > scroller.rampUpLimit ? scroller.rampUpLimit : sinceStart < 0 ? 0 : sinceStart;
            scroller.elapsed = rampUpValue;

            // This is read before stopTime is set, so computeValue still takes the ramp-up branch.
            // At 300 ms that gives 0.5 × 300/500 = 0.3.
            scroller.targetVelocity = scroller.computeValue(now);
            scroller.stopTime = now;
        }
    }

    /**
     * Returns whether the list can still scroll in the current vertical direction.
     */
    public boolean canScrollFurther() {
        // Each velocity's sign becomes -1 or 1. A velocity of 0 gives 0/0, which is NaN and casts
        // to 0, so a zero vertical speed reports no room.
        int deltaY = (int) (scroller.velocityY / Math.abs(scroller.velocityY));
        int deltaX = (int) (scroller.velocityX / Math.abs(scroller.velocityX));
        if (deltaY == 0) {
            return false;
        }
        boolean more = false;
        ListView target = ((ListViewEdgeScroller) this).listView;
        final int itemCount = target.getCount();
        if (itemCount != 0) {
            final int childCount = target.getChildCount();
            final int firstPosition = target.getFirstVisiblePosition();
            if (deltaY > 0) {
                // Are we already showing the entire last item?
                if (!(firstPosition + childCount < itemCount)) {
                    final View lastView = target.getChildAt(childCount - 1);
                    if (!(lastView.getBottom() > target.getHeight())) {
                        return false;
                    }
                }
                more = true;
            } else if (deltaY < 0) {
                // Is the first item not yet fully shown?
                return firstPosition > 0 || target.getChildAt(0).getTop() < 0;
            }
        }
        return more;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            // There is no break here, so a down also runs the move code. A touch that starts
            // inside a zone begins scrolling without moving.
            case MotionEvent.ACTION_DOWN:
                needsCancel = true;
                delaySent = false;
            case MotionEvent.ACTION_MOVE: {
                // The touched view's size sets the zones, and the scrolled view's size sets the
                // speed.
                float x = computeVelocity(
                        0, event.getX(), v.getWidth(), view.getWidth());
                float y = computeVelocity(
                        1, event.getY(), v.getHeight(), view.getHeight());
                scroller.velocityX = x;
                scroller.velocityY = y;
                if (!active && canScrollFurther()) {
                    if (animateRunnable == null)
                        animateRunnable = new ScrollRunnable();

                    active = true;
                    needsReset = true;
                    if (!delaySent && delayMillis > 0) {
                        final Runnable runnable = animateRunnable;
                        final View view = this.view;
                        view.postOnAnimationDelayed(runnable, delayMillis);
                    } else {
                        animateRunnable.run();
                    }
                    delaySent = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateScroll();
                break;
        }
        // The event is never consumed, so the view still handles the touch itself.
        return false;
    }

    // Ramp state of the scrolling animation.
    public static class ScrollState {

        // Last scroll deltas.
        public int scrollY = 0;
        public int scrollX = 0;
        // Velocity per axis.
        public float velocityX;
        public float velocityY;
        // Duration of the ramp up.
        public int rampUpDuration;
        // Maximum ramp time kept when stopping.
        public int rampUpLimit;
        // Time of the last delta computation.
        public long lastTime = 0L;
        // Start time of the animation.
        public long startTime = Long.MIN_VALUE;
        // Stop time of the animation; negative value for absence of stopped state.
        public long stopTime = -1L;
        // Ramp time reached when the animation was stopped.
        public int elapsed;
        // Ramp value reached when the animation was stopped.
        public float targetVelocity;

        /**
         * Returns the ramp value at the given time, 0 before the start.
         */
        public final float computeValue(long time) {
            if (time < startTime) return 0f;

            if (stopTime < 0L ||
                    time < stopTime) {
                final float t =
                        clamp(((float) (time - startTime)) / rampUpDuration, 0f, 1f);
                // The ramp-up climbs linearly from 0 to 0.5 over rampUpDuration; 250 ms of 500
                // gives 0.25.
                return 0.5f * t;
            } else {
                final float stopValue =
                        clamp(((float) (time - stopTime)) / elapsed, 0f, 1f);
                final float out = targetVelocity;
                final float in = 1 - targetVelocity;
                // The slow-down climbs from 1 - targetVelocity to 1 over elapsed ms. Mirroring
                // around 0.5 keeps the runnable's factor 4v(1 - v) continuous: 0.3 and 0.7 both
                // give 0.84, and 1 gives 0, which ends the motion.
                return in + out * stopValue;
            }
        }
    }

    public class ScrollRunnable implements Runnable {

        public void run() {
            // A release before the first run cleared active, so this pending run does nothing.
            if (!active) return;

            if (needsReset) {
                needsReset = false;

                // Save the task start time
                scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                scroller.stopTime = -1;
                scroller.lastTime = scroller.startTime;
                scroller.targetVelocity = 0.5f;
                scroller.scrollX = 0;
                scroller.scrollY = 0;
            }

            // stopTime stays -1 until a release, so this only ends a slow-down, once elapsed ms
            // have passed since the stop.
            if (scroller.stopTime > 0 &&
                    AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.elapsed) {
                active = false;
                return;
            }

            if (canScrollFurther()) {

                if (needsCancel) {
                    // Cancel the ongoing touch once scrolling starts.
                    needsCancel = false;
                    final long time = SystemClock.uptimeMillis();
                    final MotionEvent event = MotionEvent.obtain(
                            time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                    // The synthetic cancel ends the view's own handling of the held touch before
                    // the list starts moving under it.
                    view.onTouchEvent(event);
                    event.recycle();
                }

                ScrollState scroller = EdgeScroller.this.scroller;
                if (scroller.lastTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }

                final long now = AnimationUtils.currentAnimationTimeMillis();
                final float scaledValue = scroller.computeValue(now);
                // The factor 4v(1 - v) peaks at 1 when v = 0.5 and is scaled by the ms since the
                // last frame. Example: v = 0.5, 16 ms and velocityY 2 px/ms give s = 16 and a 32
                // px scroll. The int cast truncates toward zero.
                final float s = ((-4f * scaledValue * scaledValue + 4f * scaledValue) * (((float) (now - scroller.lastTime))));
                scroller.lastTime = now;

                scroller.scrollX = (int) (s * scroller.velocityX);
                scroller.scrollY = (int) (s * scroller.velocityY);
                ((ListViewEdgeScroller) EdgeScroller.this).listView.scrollListBy(scroller.scrollY);

                // The runnable repeats each frame until the list runs out of room, the slow-down
                // ends or active is cleared.
                EdgeScroller.this.view.postOnAnimation(this);
            } else {
                // Reaching an end of the list stops the loop, and a later move event can start it
                // again.
                active = false;
            }
        }
    }
}
