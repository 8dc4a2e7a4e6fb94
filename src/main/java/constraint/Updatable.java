package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

/**
 * WidgetGroup implements this as a no-op; VisibilityGroup marks its children as in a virtual layout.
 */
public interface Updatable {
    void update(ConstraintWidgetContainer widgetContainer);
}
