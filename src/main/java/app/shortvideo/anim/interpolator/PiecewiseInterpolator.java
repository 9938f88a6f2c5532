/*
 * An abstract interpolator over evenly spaced key values. Input is clamped to [0,1] and mapped to
 * a segment, and the segment's two key values and the input's fraction within it are passed to
 * c.d.a.a.a_2.a.
 */
package app.shortvideo.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * 分段插值器
 */
public abstract class PiecewiseInterpolator implements Interpolator {

    /**
     * 用于插值的键值
     */
    private final float[] steps;

    /**
     * 步进
     */
    private final float stepSize;

    public PiecewiseInterpolator(float[] steps) {
        this.steps = steps;
        // Needs at least two steps; with fewer, the indexing below throws for inputs strictly
        // between 0 and 1.
        stepSize = (1f / (float)(steps.length - 1));
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        } else if (input <= 0f) {
            return 0f;
        }

        // Example with 5 steps (stepSize 0.25) and input 0.6: position is min(2, 3) = 2, and
        // stepInput is (0.6 - 0.5) / 0.25 = 0.4. The min keeps position + 1 inside the array.
        int position = Math.min((int) (input * (steps.length - 1)), steps.length -2);

        float stepInput = (input - (stepSize * position)) / stepSize;
        return c.d.a.a.a_2.a(steps[position + 1],
                steps[position], stepInput, steps[position]);
    }
}
