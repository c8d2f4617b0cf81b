/*
 * A method-level annotation kept at runtime so reflection can read it; it must be given a string
 * array value.
 */
package com.syrolor.ihos.core.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解，标记 JSON对象中不需要被导出的属性
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONInvisible {
	String[] value();
}
