package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open drawer screens (MainActivity and its subclasses). A screen joins in
 * onCreate and leaves in onDestroy; when only one is left, Back asks twice before the app exits.
 */
public class AppManager {

    public static List<Activity> activities = new ArrayList<>();

    public static AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public boolean contains(Activity activity) {
        return activities.contains(activity);
    }

    /**
     * Finishes every registered screen. Each one removes itself in its onDestroy, so a copy is
     * walked.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Forgets the registered screens without finishing them, so the screen opened next counts as
     * the only one (its Back asks twice before exiting).
     */
    public static void clear() {
        activities.clear();
    }
}
