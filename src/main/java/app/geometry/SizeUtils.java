/*
 * Packs sizes like OffsetUtils.pack packs offsets and derives offsets and rectangles from them.
 */
package app.geometry;

public abstract class SizeUtils {

  public static final long packSize(float width, float height) {
    return LengthValues.create(((long) Float.floatToIntBits(width) << 32)
            | ((long) Float.floatToIntBits(height) & 4294967295L));
  }

  public static final long centerOf(long size) {
    // Halves each side: size 100 by 50 gives the offset (50, 25).
    return OffsetUtils.pack(LengthValues.getWidth(size) / 2.0f, LengthValues.getHeight(size) / 2.0f);
  }

  public static final Rect2 sizeToRect(long size) {
    return RectUtils.fromOffsetAndSize(OffsetValues.Companion.getZero(), size);
  }

}
