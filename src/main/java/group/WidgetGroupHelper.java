package group;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.WidgetContainer;

import java.util.ArrayList;

public class WidgetGroupHelper {

    /**
     * Puts the widget in group, then every sibling whose anchor on the axis (0 horizontal,
     * 1 vertical) is connected to it, and their dependents in turn. The group joins groups.
     */
    public static void findDependents(ConstraintWidget widget, int orientation, ArrayList<WidgetVisitor> groups, WidgetVisitor group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
        group.add(widget);
        if (!(widget.getParent() instanceof WidgetContainer)) {
            return;
        }
        for (ConstraintWidget other : ((WidgetContainer) widget.getParent()).getChildren()) {
            ConstraintAnchor start = orientation == 0 ? other.mLeft : other.mTop;
            ConstraintAnchor end = orientation == 0 ? other.mRight : other.mBottom;
            // A sibling aimed at this widget depends on it; each one is followed once
            boolean dependent = (start.mTarget != null && start.mTarget.mOwner == widget)
                    || (end.mTarget != null && end.mTarget.mOwner == widget);
            if (dependent && group.add(other)) {
                findDependents(other, orientation, groups, group);
            }
        }
    }
}
