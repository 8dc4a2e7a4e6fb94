package app.event;

import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The app's event bus. Objects register their producers and handlers (found by handlerFinder)
 * per event type; post gives an event to every valid handler of its class and superclasses.
 * Everything runs on the main thread.
 */
public class EventBus {

    /** Throws when the bus is used off the main thread. */
    public static class MainThreadEnforcer {
        public void enforce(EventBus bus) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus accessed from non-main thread " + Looper.myLooper());
            }
        }
    }

    public final MainThreadEnforcer enforcer = new MainThreadEnforcer();
    public final EventFinderImpl handlerFinder = new EventFinderImpl();
    public final ConcurrentMap<Class<?>, EventProducer> producersByType = new ConcurrentHashMap<>();
    public final ConcurrentMap<Class<?>, Set<EventHandler>> handlersByType = new ConcurrentHashMap<>();

    /** Gives the producer's current event, if it has one, to the handler. */
    public void dispatchProducerResultToHandler(EventHandler handler, EventProducer producer) {
        Object event = producer.produceEvent();
        if (event != null && handler.valid) {
            handler.handleEvent(event);
        }
    }

    public void post(Object event) {
        enforcer.enforce(this);
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            Set<EventHandler> handlers = handlersByType.get(type);
            if (handlers != null) {
                for (EventHandler handler : handlers) {
                    if (handler.valid) {
                        handler.handleEvent(event);
                    }
                }
            }
        }
    }
}
