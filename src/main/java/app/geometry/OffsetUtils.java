/*
 * Packs two floats into one long offset and works on packed offsets: pack builds the value,
 * isFinite and the specified checks test it, and lerp blends two of them coordinate by coordinate.
 */
package app.geometry;

import math.Interpolator;

public abstract class OffsetUtils {

  public static final long pack(float x, float y) {
    // x's bits go to the high 32 bits; the mask stops a negative y, such as -1.0f, from
    // sign-extending over x's half.
    return OffsetValues.create((long) Float.floatToIntBits(x) << 32 | (long) Float.floatToIntBits(y) & 4294967295L);
  }

  public static final boolean isFinite(long value) {
    // False if either coordinate is infinite or NaN; true only when both are ordinary numbers.
    return (Float.isInfinite(OffsetValues.getX(value)) || Float.isNaN(OffsetValues.getX(value)))
            || (Float.isInfinite(OffsetValues.getY(value)) || Float.isNaN(OffsetValues.getY(value)))
            ? false : true;
  }

  public static final boolean isSpecified(long value) {
    // Compared as raw longs against the Unspecified sentinel, not per coordinate.
    return !(value == OffsetValues.Companion.getUnspecified());
  }

  public static final boolean isUnspecified(long value) {
    return value == OffsetValues.Companion.getUnspecified();
  }

  public static final long lerp(long start, long stop, float fraction) {
    return pack(Interpolator.lerp(OffsetValues.getX(start), OffsetValues.getX(stop), fraction),
            Interpolator.lerp(OffsetValues.getY(start), OffsetValues.getY(stop), fraction));
  }
}
