package m;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a parameter, field or return value that may be null. */
@Retention(RetentionPolicy.CLASS)
public @interface q0_2 {
}
