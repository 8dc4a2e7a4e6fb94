package constraint;

import app.tracker.Trackers;

import java.util.ArrayList;

public class WidgetContainer extends Widget {
    public ArrayList<Widget> children = new ArrayList<>();

    public WidgetContainer() {
    }

    /**
     * Children are cleared before super.B() runs.
     */
    @Override
    public void B() {
        this.children.clear();
        super.B();
    }

    /**
     * The container passes scopedWidgets to itself first, then to each child in list order.
     */
    @Override
    public void D(Trackers scopedWidgets) {
        super.D(scopedWidgets);
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            this.children.get(i).D(scopedWidgets);
        }
    }

    /**
     * Only nested WidgetContainer children are visited, depth first.
     */
    public void resetSolverChildren() {
        if (this.children == null) {
            return;
        }
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            Widget widget = this.children.get(i);
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).resetSolverChildren();
            }
        }
    }
}
