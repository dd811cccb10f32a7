package com.quabevik.aqua.homepackxml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The item classes that a container reads as its child elements.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Children {
	/**
	 * XIconPacks.addChild accepts only what is listed here, so keep the two in step.
	 */
	Class<? extends XItem>[] value();
}
