/*
 * Clamps a packed two-coordinate offset into a rectangle. clampOffset hands off to a private
 * helper that reads X and Y through OffsetValues, pins each one to the bounds' edges on its own,
 * and repacks them with OffsetUtils.pack.
 */
package app.input;

import app.geometry.OffsetUtils;
import app.geometry.OffsetValues;
import app.geometry.Rect2;

public abstract class OffsetClamper {
   public static final long clampOffset(long offset, Rect2 bounds) {
      return clampOffsetToBounds(offset, bounds);
   }

   // Clamps each coordinate of the packed offset into the bounds.
   private static final long clampOffsetToBounds(long offset, Rect2 bounds) {
      float coordinate = OffsetValues.getX(offset);
      float clampedX;
      // For left 0, right 100: x = 120 takes the second branch and becomes 100, and x = -5 becomes
      // 0. The left check runs first, so it wins if left exceeds right.
      if (coordinate < bounds.getLeft()) {
         clampedX = bounds.getLeft();
      } else if (coordinate > bounds.getRight()) {
         clampedX = bounds.getRight();
      } else {
         clampedX = OffsetValues.getX(offset);
      }

      coordinate = OffsetValues.getY(offset);
      float clampedY;
      if (coordinate < bounds.getTop()) {
         clampedY = bounds.getTop();
      } else if (coordinate > bounds.getBottom()) {
         clampedY = bounds.getBottom();
      } else {
         clampedY = OffsetValues.getY(offset);
      }

      return OffsetUtils.pack(clampedX, clampedY);
   }
}
