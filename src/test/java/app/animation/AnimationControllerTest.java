/*
 * Checks that AnimationController drives the slide and scale animations to their end values and
 * reports each frame through the callback passed to its constructor. The same AnimationValue
 * instance is shared with the controller and mutated between runs, so switching animationType
 * before each applyAnimation call selects which animation is built. The expected numbers are
 * derived from the radius, padding and scale factor set here.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;

import app.preference.ui.VocaUtils;
import indicator.AnimationType;
import model.AnimationValue;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationControllerTest {

    @Test
    public void slideAndScaleRunToTheirEndValues() {
        AnimationValue value = new AnimationValue();
        value.count = 3;
        value.radius = 10;
        value.padding = 8;
        value.scaleFactor = 0.5f;
        value.animationDuration = 300;
        value.lastSelectedPosition = 0;
        value.selectedPosition = 2;
        Map<String, Object> frame = new HashMap<>();
        // The callback copies only the animated values that are present, so after both runs the
        // map holds the last coordinate together with the two scale values.
        AnimationController controller = new AnimationController(value, animator -> {
            for (String name : new String[] {"ANIMATION_COORDINATE", "ANIMATION_SCALE", "ANIMATION_SCALE_REVERSE"}) {
                if (animator.getAnimatedValue(name) != null) {
                    frame.put(name, animator.getAnimatedValue(name));
                }
            }
        });

        value.animationType = AnimationType.SLIDE;
        controller.applyAnimation();
        // Idling 400 ms of main-looper time outlasts the 300 ms animationDuration, so the last
        // frame the callback records is the end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The third dot: 10 + (10 + 8 + 10) * 2
        assertEquals(66, frame.get("ANIMATION_COORDINATE"));
        // Ties the expected 66 to the spacing helper for index 2, so a change in either one fails
        // here.
        assertEquals(VocaUtils.getItemSpacing(value, 2), frame.get("ANIMATION_COORDINATE"));

        value.animationType = AnimationType.SCALE;
        // running and progress are set by hand before applyAnimation, and the looper is not
        // advanced afterwards, so the scale assertions below read values produced synchronously by
        // that call.
        controller.running = true;
        controller.progress = 1f;
        controller.applyAnimation();
        // The expected scale is the full radius (10), and the reverse value is radius times
        // scaleFactor: 10 * 0.5 = 5.
        assertEquals(10, frame.get("ANIMATION_SCALE"));
        assertEquals(5, frame.get("ANIMATION_SCALE_REVERSE"));
    }
}
