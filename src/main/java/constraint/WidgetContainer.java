/*
 * Holds child widgets in a list and passes solver-variable resets down to every child after
 * resetting its own.
 */
package constraint;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public WidgetContainer() {
    }

    /**
     * Children are cleared before super.reset() runs.
     */
    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache scopedWidgets) {
        // Own variables are reset first, then each child's, all with the same cache.
        super.resetSolverVariables(scopedWidgets);
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            this.children.get(i).resetSolverVariables(scopedWidgets);
        }
    }

    /**
     * Walks nested WidgetContainer children depth first. Other child widgets are skipped, and a
     * null list stops the walk.
     */
    public void resetSolverChildren() {
        if (this.children == null) {
            return;
        }
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = this.children.get(i);
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).resetSolverChildren();
            }
        }
    }
}
