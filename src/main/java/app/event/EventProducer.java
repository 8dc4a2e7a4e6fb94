package app.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A producer method on an object, which gives the current event of its return type to each new
 * subscriber. Once invalid it produces nothing more.
 */
public class EventProducer {
    public final Object target;
    public final Method method;
    public boolean valid = true;

    public EventProducer(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    public Object produceEvent() {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Could not produce event from " + method, e);
        }
    }

    // The same method on the same object is the same producer.
    @Override
    public boolean equals(Object other) {
        return other instanceof EventProducer && ((EventProducer) other).target == target
                && ((EventProducer) other).method.equals(method);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(target) + method.hashCode();
    }
}
