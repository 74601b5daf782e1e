/*
 * Builds Rect2 values from packed offsets and sizes.
 */
package app.geometry;

public abstract class RectUtils {

  public static final Rect2 fromCorners(long topLeft, long bottomRight) {
    return new Rect2(OffsetValues.getX(topLeft), OffsetValues.getY(topLeft),
            OffsetValues.getX(bottomRight), OffsetValues.getY(bottomRight));
  }

  public static final Rect2 fromOffsetAndSize(long offset, long size) {
    // Right and bottom are offset plus size: offset (10, 20) with size (30, 40) gives (10, 20, 40,
    // 60).
    return new Rect2(OffsetValues.getX(offset), OffsetValues.getY(offset),
            OffsetValues.getX(offset) + LengthValues.getWidth(size),
            OffsetValues.getY(offset) + LengthValues.getHeight(size));
  }
}
