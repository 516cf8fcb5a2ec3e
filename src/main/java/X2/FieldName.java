/*
 * Runtime-retained annotation carrying a string value that reflection can read while the program
 * runs.
 */
package X2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
    String value();
}
