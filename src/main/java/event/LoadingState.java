package event;

/**
 * Event posted on the bus when a screen's loading layer is shown (true) or hidden (false).
 */
public class LoadingState {
    public final boolean loading;

    public LoadingState(boolean loading) {
        this.loading = loading;
    }
}
