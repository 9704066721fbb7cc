/*
 * Stand-in for the RPC framework's annotation naming the remote operation a service method calls
 * (the framework itself is not part of the app). Kept at run time so an RPC proxy can read it.
 */
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationType {
    String value();
}
