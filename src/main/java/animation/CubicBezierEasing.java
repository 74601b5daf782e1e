package animation;

/**
 * Easing along a cubic Bezier curve from (0,0) to (1,1), with control points (x1, y1) and (x2,
 * y2).
 */
public final class CubicBezierEasing implements Easing {
    private final float x1;
    private final float x2;
    private final float y1;
    private final float y2;

    public CubicBezierEasing(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // A NaN control point would stop the bisection from ever reaching its tolerance, so NaN is
        // rejected up front.
        if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2)) {
            throw new IllegalArgumentException(("Parameters to CubicBezierEasing cannot be NaN. Actual parameters are: " + x1 + ", " + y1 + ", " + x2 + ", " + y2 + '.').toString());
        }
    }

    /**
     * One coordinate of the curve with end values 0 and 1. For example, c1=0.4, c2=0.2 and t=0.5
     * give 0.15+0.075+0.125=0.35.
     */
    private final float bezier(float c1, float c2, float t) {
        float invT = 1.0f - t;
        return (c1 * 3 * invT * invT * t) + (c2 * 3 * invT * t * t) + (t * t * t);
    }

    @Override
    public float transform(float t) {
        float x;
        // Only inputs strictly between 0 and 1 are mapped. 0, 1, values outside that range and NaN
        // are returned unchanged.
        if (t > 0.0f && t < 1.0f) {
            float left = 0.0f;
            float right = 1.0f;
            // Bisect on the x curve until it is close to t, then evaluate y there.
            while (true) {
                float guess = (left + right) / 2;
                x = bezier(this.x1, this.x2, guess);
                // The tolerance applies to x, not y. Bisection assumes x rises with guess, which
                // holds when x1 and x2 lie in [0,1].
                if (Math.abs(t - x) < 0.001f) {
                    return bezier(this.y1, this.y2, guess);
                }
                if (x < t) {
                    left = guess;
                } else {
                    right = guess;
                }
            }
        }
        return t;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CubicBezierEasing) {
            CubicBezierEasing that = (CubicBezierEasing) other;
            return this.x1 == that.x1 && this.y1 == that.y1 && this.x2 == that.x2 && this.y2 == that.y2;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the float bits of x1, y1, x2 and y2, in that order, using multiplier 31.
        return ((Float.floatToIntBits(this.x1) * 31 + Float.floatToIntBits(this.y1)) * 31 + Float.floatToIntBits(this.x2)) * 31 + Float.floatToIntBits(this.y2);
    }
}
