package app.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A subscriber method on an object, which receives the events of its parameter type. Once
 * invalid it receives nothing more.
 */
public class EventHandler {
    public final Object target;
    public final Method method;
    public boolean valid = true;

    public EventHandler(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    public void handleEvent(Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + method, e);
        }
    }

    // Two handlers are the same when they are the same method on the same object, so a second
    // lookup on an object finds the handlers registered by the first.
    @Override
    public boolean equals(Object other) {
        return other instanceof EventHandler && ((EventHandler) other).target == target
                && ((EventHandler) other).method.equals(method);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(target) + method.hashCode();
    }
}
