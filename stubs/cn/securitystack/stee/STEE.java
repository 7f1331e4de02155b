/*
 * Stand-in for the STEE annotation of the "securitystack" hardening tool (no registry serves it). It marks
 * methods for the tool to process at build time; it has no effect at run time here.
 */
package cn.securitystack.stee;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface STEE {
}
