package m;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a parameter, field or return value that is never null. */
@Retention(RetentionPolicy.CLASS)
public @interface o0_2 {
}
