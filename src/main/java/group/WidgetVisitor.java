package group;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * A group of widgets that hang together along one axis (the solver of this version has no public
 * class for it).
 */
public class WidgetVisitor {
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    /**
     * Adds the widget once: false when it is in the group already.
     */
    public boolean add(ConstraintWidget widget) {
        if (widgets.contains(widget)) {
            return false;
        }
        widgets.add(widget);
        return true;
    }
}
