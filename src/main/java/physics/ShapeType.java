package physics;

import android.graphics.RectF;

/**
 * Shape data variants
 */
public interface ShapeType {
    /**
     * Variant holding a shared rectangle
     */
    public static final class RectHolderImpl implements ShapeType {
        public static final RectHolderImpl INSTANCE = new RectHolderImpl();

        /**
         * A single RectF shared by every caller; changes made through getRect are seen by all
         * other users.
         */
        private static final RectF sharedRect = new RectF();

        private RectHolderImpl() {

        }

        /**
         * @return The shared rectangle instance
         */
        public final RectF getRect() {
            return sharedRect;
        }

    }

    /**
     * Variant without any data
     */
    public static final class EmptyHolder implements ShapeType {
        /**
         * Only instance, because the constructor is private.
         */
        public static final EmptyHolder INSTANCE = new EmptyHolder();

        private EmptyHolder() {

        }

    }
}
