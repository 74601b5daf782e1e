/*
 * Holds an immutable pairing of a field name with its annotations, which are looked up by
 * annotation type. The builder gathers annotations and copies them when it builds, so built
 * descriptors never share its map. Equality, hashing and text all derive from both the name and
 * the annotations.
 */
package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holder for attached additional field properties
 */
public final class FieldDescriptor {
    private final String name;
    /**
     * Holds at most one annotation per type, because every key is the value's annotationType().
     * The map is unmodifiable once the descriptor is built.
     */
    private final Map<Class<? extends Annotation>, Annotation> properties;

    /**
     * Start building a new immutable object
     *
     * @param name the name of the field being described
     * @return a new FieldDescriptor builder
     */
    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * Create a new FieldDescriptor object with no annotations
     *
     * @param name the name of the field
     * @return a new FieldDescriptor
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.<Class<? extends Annotation>, Annotation>emptyMap());
    }

    private FieldDescriptor(String name, Map<Class<? extends Annotation>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public final String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public final <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        // Returns null when no annotation of that type was added. The unchecked cast holds because
        // each value is stored under its own annotationType().
        return (A) properties.get(annotationClass);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        // The name must be non-null here. Two descriptors match when their names are equal and
        // their maps hold equal annotations.
        return name.equals(that.name)
                && properties.equals(that.properties);
    }

    @Override
    public final int hashCode() {
        // Combines the same two parts that equals compares, so equal descriptors give equal
        // hashes.
        return 31 * name.hashCode() + properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}';
    }

    public static final class Builder {
        private final String name;
        /**
         * Stays null until the first addAnnotation, so a builder that never receives an annotation
         * builds with the shared empty map.
         */
        private Map<Class<? extends Annotation>, Annotation> annotations = null;

        Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // The collected map is copied before it is wrapped, so later addAnnotation calls on
            // this builder leave earlier descriptors unchanged.
            return new FieldDescriptor(name, annotations == null ? Collections.<Class<? extends Annotation>, Annotation>emptyMap() : Collections.unmodifiableMap(new HashMap<Class<? extends Annotation>, Annotation>(annotations)));
        }

        public Builder addAnnotation(Annotation annotation) {
            if (this.annotations == null) {
                this.annotations = new HashMap<Class<? extends Annotation>, Annotation>();
            }
            // A second annotation of the same type replaces the first. A null annotation fails
            // here.
            this.annotations.put(annotation.annotationType(), annotation);

            return this;
        }
    }
}
