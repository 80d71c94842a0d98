// Stand-in for support-annotations' @Nullable: a marker the compiler keeps in the class file.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
