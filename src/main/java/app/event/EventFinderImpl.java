/*
 * Scans the methods declared on a listener's own class (inherited ones are not seen) and wraps
 * each marked one for the event bus. Producers are keyed by their return type, and subscribers are
 * grouped into a set per parameter type.
 */
package app.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the methods of an object marked @Subscribe (one parameter: the event type) and
 * @Produce (no parameter, returns the event type).
 */
public class EventFinderImpl {

    /**
     * Runtime retention lets isAnnotationPresent see the mark during the scan.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Subscribe {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Produce {
    }

    public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
        HashMap<Class<?>, EventProducer> producers = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // A marked method that takes parameters is skipped without error.
            if (method.isAnnotationPresent(Produce.class) && method.getParameterTypes().length == 0) {
                // A second producer with the same return type replaces the first in the map.
                producers.put(method.getReturnType(), new EventProducer(listener, method));
            }
        }
        return producers;
    }

    public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
        HashMap<Class<?>, Set<EventHandler>> handlers = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                Class<?> type = method.getParameterTypes()[0];
                if (!handlers.containsKey(type)) {
                    handlers.put(type, new HashSet<EventHandler>());
                }
                // Each method on the listener for the same type gets its own handler, since
                // handlers differ by method.
                handlers.get(type).add(new EventHandler(listener, method));
            }
        }
        return handlers;
    }
}
