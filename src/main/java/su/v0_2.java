/*
 * Marker annotation with no elements, kept at runtime so reflection can read it.
 */
package su;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface v0_2 {}
