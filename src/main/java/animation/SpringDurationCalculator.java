/*
 * Estimates how long a damped spring takes to settle within epsilon of rest. durationMillis finds
 * the two roots of s² + 2·dampingRatio·√stiffness·s + stiffness as ComplexDouble values, and
 * calculateDuration picks the over-, under- or critically damped solver by dampingRatio. Each
 * solver returns a time that is scaled by 1000 and truncated to a long.
 */
package animation;

public abstract class SpringDurationCalculator {
    public static final long durationMillis(double stiffness, double dampingRatio, double initialVelocity, double initialValue, double epsilon) {
        // Example: stiffness 100 and dampingRatio 1 give d = 20 and discriminant 400 − 400 = 0, so
        // both roots are −10 and the critically damped solver runs.
        double d = 2.0 * dampingRatio * Math.sqrt(stiffness);
        double discriminant = d * d - 4.0 * stiffness;
        double negD = -d;
        // First root: (-d + sqrt(discriminant)) / 2
        ComplexDouble root1 = ComplexMath.complexSqrt(discriminant);
        // The parts are updated in place: −d is added to the real part only, then both parts are
        // halved.
        ComplexDouble.setReal(root1, ComplexDouble.getReal(root1) + negD);
        ComplexDouble.setReal(root1, ComplexDouble.getReal(root1) * 0.5);
        ComplexDouble.setImaginary(root1, ComplexDouble.getImaginary(root1) * 0.5);
        // Second root: (-d - sqrt(discriminant)) / 2
        ComplexDouble root2 = ComplexMath.complexSqrt(discriminant);
        double real = ComplexDouble.getReal(root2);
        double minusOne = -1;
        ComplexDouble.setReal(root2, real * minusOne);
        ComplexDouble.setImaginary(root2, ComplexDouble.getImaginary(root2) * minusOne);
        ComplexDouble.setReal(root2, ComplexDouble.getReal(root2) + negD);
        ComplexDouble.setReal(root2, ComplexDouble.getReal(root2) * 0.5);
        ComplexDouble.setImaginary(root2, ComplexDouble.getImaginary(root2) * 0.5);
        return calculateDuration(root1, root2, dampingRatio, initialVelocity, initialValue, epsilon);
    }

    /**
     * Widens the floats to double and forwards them unchanged.
     */
    public static final long durationMillisFromFloats(float stiffness, float dampingRatio, float initialVelocity, float initialValue, float epsilon) {
        return durationMillis(stiffness, dampingRatio, initialVelocity, initialValue, epsilon);
    }

    /**
     * Models x(t) = (value0 + c1·t)·e^(decay·t), with c1 chosen so that x'(0) = velocity0, and
     * finds when x reaches ±epsilon.
     */
    private static final double criticallyDampedDuration(ComplexDouble w0, double value0, double velocity0, double epsilon) {
        double decay = w0.real();
        double decayValue = decay * value0;
        double c1 = velocity0 - decayValue;
        // First estimate is when the value0 term alone falls to epsilon; it is not finite when
        // value0 is 0.
        double t0 = Math.log(Math.abs(epsilon / value0)) / decay;
        double guess;
        double logTarget = guess = Math.log(Math.abs(epsilon / c1));
        // Fixed-point iteration for the second estimate
        for (int i = 0; i < 6; i++) {
            // Solves decay·t = ln|epsilon/c1| − ln|t| with t = guess/decay, which estimates when
            // the c1·t·e^(decay·t) term falls to epsilon.
            guess = logTarget - Math.log(Math.abs(guess / decay));
        }
        double t0p = guess / decay;
        // Keeps whichever estimates are finite and prefers the later one, so that Newton starts
        // past the decay of both terms.
        if (Double.isInfinite(t0) || Double.isNaN(t0)) {
            t0 = t0p;
        } else if (!Double.isInfinite(t0p) && !Double.isNaN(t0p)) {
            t0 = Math.max(t0, t0p);
        }
        // tCritical is where x'(t) = 0, the extreme of an overshoot, and valueCritical is x at
        // that time.
        double tCritical = -(decayValue + c1) / (decay * c1);
        double decayCritical = decay * tCritical;
        double valueCritical = Math.exp(decayCritical) * value0 + c1 * tCritical * Math.exp(decayCritical);
        if (!Double.isNaN(tCritical) && !(tCritical <= 0.0)) {
            // If that extreme lies at or below −epsilon, the curve crosses the band from below, so
            // Newton starts at the inflection point x''(t) = 0 and solves x = −epsilon with
            // epsilon left as it is.
            if (!(tCritical > 0.0) || !(-valueCritical < epsilon)) {
                t0 = -(2.0 / decay) - value0 / c1;
            } else {
                // Otherwise the target is x = +epsilon, and epsilon is negated to fit the x +
                // epsilon = 0 form; with c1 < 0 and value0 > 0 Newton starts from time 0.
                if (c1 < 0.0 && value0 > 0.0) {
                    t0 = 0.0;
                }
                epsilon = -epsilon;
            }
        } else {
            epsilon = -epsilon;
        }
        // Newton's method
        double delta = Double.MAX_VALUE;
        int iterations = 0;
        // Newton on x(t) + epsilon = 0, dividing by x'(t); it stops after a step of 0.001 or less,
        // or after 100 steps, and returns the last iterate.
        while (delta > 0.001 && iterations < 100) {
            iterations++;
            double decayT = decay * t0;
            double next = t0 - ((value0 + c1 * t0) * Math.exp(decayT) + epsilon) / (((1 + decayT) * c1 + decayValue) * Math.exp(decayT));
            delta = Math.abs(t0 - next);
            t0 = next;
        }
        return t0;
    }

    /**
     * Returns 0 when the spring starts at 0 with no velocity. A negative start is mirrored by
     * negating velocity and taking the absolute value, so the solvers always see value0 ≥ 0.
     */
    private static final long calculateDuration(ComplexDouble w0, ComplexDouble w1, double dampingRatio, double initialVelocity, double initialValue, double epsilon) {
        if (initialValue == 0.0 && initialVelocity == 0.0) {
            return 0L;
        }
        if (initialValue < 0.0) {
            initialVelocity = -initialVelocity;
        }
        double value0Pos = Math.abs(initialValue);
        double durationSeconds;
        // Only ratios strictly above or below 1 take the first two branches, so exactly 1.0, and
        // NaN, fall to the critically damped solver.
        if (dampingRatio > 1.0) {
            durationSeconds = overDampedDuration(w0, w1, value0Pos, initialVelocity, epsilon);
        } else if (dampingRatio < 1.0) {
            durationSeconds = underDampedDuration(w0, value0Pos, initialVelocity, epsilon);
        } else {
            durationSeconds = criticallyDampedDuration(w0, value0Pos, initialVelocity, epsilon);
        }
        // Truncates toward zero; for example 0.9498 becomes 949.
        return (long) (durationSeconds * 1000.0);
    }

    /**
     * Models x(t) = c1·e^(r1·t) + c2·e^(r2·t), with c1 + c2 = value0 and c1·r1 + c2·r2 =
     * velocity0, using only the real parts of the roots.
     */
    private static final double overDampedDuration(ComplexDouble w0, ComplexDouble w1, double value0, double velocity0, double epsilon) {
        double r1 = w0.real();
        double r2 = w1.real();
        double rootDiff = r1 - r2;
        double c2 = (r1 * value0 - velocity0) / rootDiff;
        double c1 = value0 - c2;
        // Each term's time to fall to epsilon; t keeps the later finite one, and keeps its own
        // value when t0 is not finite.
        double t0 = Math.log(Math.abs(epsilon / c1)) / r1;
        double t = Math.log(Math.abs(epsilon / c2)) / r2;
        if (!Double.isInfinite(t0) && !Double.isNaN(t0)) {
            t = (!Double.isInfinite(t) && !Double.isNaN(t)) ? Math.max(t0, t) : t0;
        }
        double c1r1 = c1 * r1;
        // t2 is where x'(t) = 0, and the branches mirror the critically damped case: an extreme at
        // or below −epsilon restarts from the inflection point, and otherwise epsilon is negated.
        double t2 = Math.log(c1r1 / (-c2 * r2)) / (r2 - r1);
        if (!Double.isNaN(t2) && !(t2 <= 0.0)) {
            if (!(t2 > 0.0) || !(-exponentialSum(c1, r1, t2, c2, r2) < epsilon)) {
                t = Math.log(-(c2 * r2 * r2) / (c1r1 * r1)) / rootDiff;
            } else {
                if (c2 > 0.0 && c1 < 0.0) {
                    t = 0.0;
                }
                epsilon = -epsilon;
            }
        } else {
            epsilon = -epsilon;
        }
        double c1r1Exp = Math.exp(r1 * t) * c1r1;
        double c2r2 = c2 * r2;
        // Returns early when |x'(t)| is under 0.0001, because the Newton step would divide by
        // nearly zero.
        if (Math.abs(c1r1Exp + Math.exp(r2 * t) * c2r2) < 0.0001) {
            return t;
        }
        // Newton's method
        double delta = Double.MAX_VALUE;
        int iterations = 0;
        while (delta > 0.001 && iterations < 100) {
            iterations++;
            double r1t = r1 * t;
            double c1Exp = Math.exp(r1t) * c1;
            double r2t = r2 * t;
            double next = t - (c1Exp + Math.exp(r2t) * c2 + epsilon) / (Math.exp(r1t) * c1r1 + Math.exp(r2t) * c2r2);
            delta = Math.abs(t - next);
            t = next;
        }
        return t;
    }

    /**
     * The overdamped x(t) evaluated at t2.
     */
    private static final double exponentialSum(double c1, double r1, double t2, double c2, double r2) {
        return c1 * Math.exp(r1 * t2) + c2 * Math.exp(r2 * t2);
    }

    /**
     * Uses only the decay envelope √(value0² + b²)·e^(decay·t) and ignores the oscillation phase.
     * Example: w0 = −5 + 8.66i, value0 1, velocity 0, epsilon 0.01 give b ≈ 0.577, amplitude ≈
     * 1.155 and a time of ln(0.00866)/−5 ≈ 0.95, which becomes 949.
     */
    private static final double underDampedDuration(ComplexDouble w0, double value0, double velocity0, double epsilon) {
        double decay = w0.real();
        double b = (velocity0 - decay * value0) / w0.imaginary();
        return Math.log(epsilon / Math.sqrt(value0 * value0 + b * b)) / decay;
    }
}
