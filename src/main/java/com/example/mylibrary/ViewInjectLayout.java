/*
 * Runtime annotation on a class holding a layout resource id; @Inherited lets subclasses of an
 * annotated activity use the same layout without repeating it.
 */
package com.example.mylibrary;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面所显示的布局
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewInjectLayout {
    int value();
}
