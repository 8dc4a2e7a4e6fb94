package app.bus;

import app.event.EventBus;

/**
 * Holds the one event bus of the app.
 */
public final class BusProvider {
    public static final EventBus bus = new EventBus();
}
