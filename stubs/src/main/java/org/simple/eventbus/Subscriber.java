// Stand-in for AndroidEventBus (org.simple.eventbus.Subscriber): marks a one-parameter method that
// EventBus calls, on the main thread, with each posted event its parameter type accepts.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
