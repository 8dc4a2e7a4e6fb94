package constraint;

import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public class VisibilityGroup extends WidgetGroup {
    public VisibilityGroup() {
    }

    /**
     * Sets A on each of the first childCount children and skips null slots.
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
