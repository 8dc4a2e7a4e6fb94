package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

/**
 * WidgetGroup implements this as a no-op; VisibilityGroup sets A on its children.
 */
public interface Updatable {
    void update(ConstraintWidgetContainer widgetContainer);
}
