/* Stand-in for xUtils 3's @Column field annotation, written for this project from its callers. */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** The generated INTEGER PRIMARY KEY AUTOINCREMENT column. */
    boolean isId() default false;
}
