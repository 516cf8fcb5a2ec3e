/*
 * Runtime annotation naming a class through with; when with is omitted, it returns Codec.class.
 */
package X2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UsesSerializer {
    Class with() default Codec.class;
}
