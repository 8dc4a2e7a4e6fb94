/*
 * Keeps child widgets in a fixed array with childCount slots in use, and hands them to a
 * WidgetVisitor during layout. update does nothing here, and subclasses override it.
 */
package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import group.WidgetGroupHelper;
import group.WidgetVisitor;

import java.util.ArrayList;

public class WidgetGroup extends ConstraintWidget implements Updatable {
    /**
     * The array holds 4 slots. Only the first childCount slots are read, and nothing here grows
     * the array.
     */
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public WidgetGroup() {
    }

    @Override
    public void update(ConstraintWidgetContainer container) {
    }

    /**
     * Every child is passed to widgetVisitor.add before any child goes to WidgetGroupHelper.findDependents.
     */
    public void layoutChildren(ArrayList<WidgetVisitor> widgetVisitors, int orientation, WidgetVisitor widgetVisitor) {
        for (int i = 0; i < this.childCount; i++) {
            widgetVisitor.add(this.children[i]);
        }
        for (int i = 0; i < this.childCount; i++) {
            WidgetGroupHelper.findDependents(this.children[i], orientation, widgetVisitors, widgetVisitor);
        }
    }
}
