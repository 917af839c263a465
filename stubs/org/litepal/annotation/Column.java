// Stand-in for LitePal 1.x (org.litepal.annotation.Column): per-field column options read by the stand-in's DataSupport.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field. {@code ignore = true} keeps the field out of the table; {@code defaultValue}
 * becomes the column's SQL DEFAULT and is used when the field is null on insert.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * Unlike LitePal's Column, no nullable or unique option exists here.
     */
    boolean ignore() default false;

    String defaultValue() default "";
}
