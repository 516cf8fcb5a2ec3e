/*
 * Marker annotation with no elements, retained at runtime so reflection can detect it.
 */
package X2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
