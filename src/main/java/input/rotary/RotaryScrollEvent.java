package input.rotary;

/**
 * A scroll event that comes from a rotary input.
 */
public final class RotaryScrollEvent {
    /**
     * All fields are final, so an event cannot change after it is constructed.
     */
    private final float verticalScrollPixels;
    private final float horizontalScrollPixels;
    private final long uptimeMillis;

    /**
     * Constructs a rotary scroll event.
     * @param verticalScrollPixels The vertical scroll amount in pixels.
     * @param horizontalScrollPixels The horizontal scroll amount in pixels.
     * @param uptimeMillis  The time (in milliseconds) when the event occurred.
     */
    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
    }

    /**
     * @param object The object to compare this instance with, or null.
     * @return true if the specified object is equal to this instance
     */
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if(object instanceof RotaryScrollEvent) {
            RotaryScrollEvent other = (RotaryScrollEvent) object;
            return other.verticalScrollPixels == verticalScrollPixels && other.horizontalScrollPixels == horizontalScrollPixels && other.uptimeMillis == uptimeMillis;
        }
        return false;
    }

    /**
     * @return the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // Mixes the three fields with the usual 31 multiplier, in the same order that equals
        // compares them.
        int hash = Float.floatToIntBits(verticalScrollPixels);
        hash = hash * 31 + Float.floatToIntBits(horizontalScrollPixels);
        hash = hash * 31 + Long.hashCode(uptimeMillis);
        return hash;
    }

    /**
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Example: (1.5f, 0f, 42) prints
        // RotaryScrollEvent(verticalScrollPixels=1.5,horizontalScrollPixels=0.0,uptimeMillis=42).
        return "RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels + ",horizontalScrollPixels=" + horizontalScrollPixels + ",uptimeMillis=" + uptimeMillis + ")";
    }
}
