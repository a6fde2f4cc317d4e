// Stand-in for the hm-iou AppLifecycle annotation (the library is not served). Marks a module
// register; QuecBaseApp calls each marked class's onCreate at start, in getPriority order.
package com.hm.iou.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AppLifecycle {
}
