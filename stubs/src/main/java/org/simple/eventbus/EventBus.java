// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): a process-wide bus. post(event)
// calls every registered object's @Subscriber methods whose single parameter type accepts the
// event, on the main thread: at once when posted from the main thread, otherwise through the main
// Looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    /** Registered objects with their @Subscriber methods, in registration order. */
    private final List<Registration> mRegistrations = new ArrayList<>();

    private Handler mMainHandler;

    public static EventBus getDefault() {
        return sDefault;
    }

    /** Registering an object that is already registered does nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (mRegistrations) {
            if (indexOf(subscriber) < 0) {
                mRegistrations.add(new Registration(subscriber, methods));
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mRegistrations) {
            int index = indexOf(subscriber);
            if (index >= 0) {
                mRegistrations.remove(index);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    /**
     * Works on a copy, so subscribers may register or unregister while an event is delivered; an
     * object unregistered by an earlier subscriber of the same event is skipped.
     */
    private void deliver(Object event) {
        List<Registration> snapshot;
        synchronized (mRegistrations) {
            snapshot = new ArrayList<>(mRegistrations);
        }
        Class<?> eventClass = event.getClass();
        for (Registration registration : snapshot) {
            for (Method method : registration.methods) {
                if (!method.getParameterTypes()[0].isAssignableFrom(eventClass)) {
                    continue;
                }
                synchronized (mRegistrations) {
                    if (!mRegistrations.contains(registration)) {
                        break;
                    }
                }
                invoke(method, registration.subscriber, event);
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mRegistrations.size(); i++) {
            if (mRegistrations.get(i).subscriber == subscriber) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The @Subscriber methods with one parameter, of any visibility, declared by the class and its
     * superclasses up to the platform classes. An overridden method is taken once.
     */
    private static List<Method> findSubscriberMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = clazz; c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1) {
                    continue;
                }
                String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (seen.add(key)) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static final class Registration {
        final Object subscriber;
        final List<Method> methods;

        Registration(Object subscriber, List<Method> methods) {
            this.subscriber = subscriber;
            this.methods = methods;
        }
    }
}
