package constraint;

import group.WidgetGroupHelper;
import group.WidgetVisitor;

import java.util.ArrayList;

public class WidgetGroup extends Widget implements Updatable {
    /**
     * Only the first childCount slots are in use; the array starts with room for four.
     */
    public Widget[] children = new Widget[4];
    public int childCount = 0;

    public WidgetGroup() {
    }

    @Override
    public void update(ConstraintContainer container) {
    }

    /**
     * Every child is passed to widgetVisitor.a before any child goes to WidgetGroupHelper.a.
     */
    public void layoutChildren(ArrayList<WidgetVisitor> widgetVisitors, int orientation, WidgetVisitor widgetVisitor) {
        for (int i = 0; i < this.childCount; i++) {
            widgetVisitor.a(this.children[i]);
        }
        for (int i = 0; i < this.childCount; i++) {
            WidgetGroupHelper.a(this.children[i], orientation, widgetVisitors, widgetVisitor);
        }
    }
}
