/*
 * Shares fixed easing instances, three cubic Bezier curves and the linear singleton, all created
 * once when the class loads and handed out by the getters.
 */
package animation;

public abstract class Easings {
    /**
     * Arguments are x1, y1, x2, y2; the curve's end points are fixed at (0,0) and (1,1) by
     * CubicBezierEasing.
     */
    private static final Easing fastOutSlowIn = new CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f);
    private static final Easing linearOutSlowIn = new CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f);
    private static final Easing fastOutLinearIn = new CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f);
    private static final Easing linear = Linear.INSTANCE;

    public static final Easing getFastOutSlowInEasing() {
        return fastOutSlowIn;
    }

    public static final Easing getLinearEasing() {
        return linear;
    }

    public static final Easing getLinearOutSlowInEasing() {
        return linearOutSlowIn;
    }

    // Returns the fraction unchanged.
    public static final class Linear implements Easing {
        /**
         * The private constructor makes this field the only instance.
         */
        public static final Linear INSTANCE = new Linear();

        private Linear() {
        }

        @Override
        public float transform(float fraction) {
            return fraction;
        }
    }
}
