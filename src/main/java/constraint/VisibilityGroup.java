package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public class VisibilityGroup extends WidgetGroup {
    public VisibilityGroup() {
    }

    /**
     * Marks each of the first childCount children as in a virtual layout and skips null slots.
     */
    @Override
    public void update(ConstraintWidgetContainer container) {
        for (int i = 0; i < this.childCount; i++) {
            if (this.children[i] != null) {
                this.children[i].setInVirtualLayout(true);
            }
        }
    }
}
