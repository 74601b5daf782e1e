/*
 * Runtime-retained annotation giving a required name plus optional alternate names, empty by
 * default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets the name and alternates be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NameAlias {

    String value();

    String[] alternate() default {};

}
