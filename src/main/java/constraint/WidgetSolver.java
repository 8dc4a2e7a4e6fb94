package constraint;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public class WidgetSolver {
    public static boolean[] flags = new boolean[3];

    /**
     * mHorizontalResolution and mVerticalResolution are reset to -1 first. Each axis is then fixed
     * only when the container does not wrap its content and the widget matches its parent. Example:
     * width 300, left margin 10 and right margin 20 give edges 10 and 280 and a width of 270, raised
     * to the minimum width if smaller.
     */
    public static void applyMatchConstraints(ConstraintWidgetContainer container, LinearSystem solver, ConstraintWidget widget) {
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        if (container.mListDimensionBehaviors[0] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[0] == DimensionBehaviour.MATCH_PARENT) {
            int left = widget.mLeft.mMargin;
            int right = container.getWidth() - widget.mRight.mMargin;
            // createObjectVariable also stores the new variable in the anchor.
            solver.createObjectVariable(widget.mLeft);
            solver.createObjectVariable(widget.mRight);
            solver.addEquality(widget.mLeft.getSolverVariable(), left);
            solver.addEquality(widget.mRight.getSolverVariable(), right);
            widget.mHorizontalResolution = 2;
            widget.setX(left);
            int width = right - left;
            widget.setWidth(width);
            if (width < widget.getMinWidth()) {
                widget.setWidth(widget.getMinWidth());
            }
        }
        if (container.mListDimensionBehaviors[1] != DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[1] == DimensionBehaviour.MATCH_PARENT) {
            int top = widget.mTop.mMargin;
            int bottom = container.getHeight() - widget.mBottom.mMargin;
            solver.createObjectVariable(widget.mTop);
            solver.createObjectVariable(widget.mBottom);
            solver.addEquality(widget.mTop.getSolverVariable(), top);
            solver.addEquality(widget.mBottom.getSolverVariable(), bottom);
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == ConstraintWidget.GONE) {
                ConstraintAnchor baseline = widget.getAnchor(ConstraintAnchor.Type.BASELINE);
                solver.addEquality(solver.createObjectVariable(baseline), top + widget.getBaselineDistance());
            }
            widget.mVerticalResolution = 2;
            widget.setY(top);
            int height = bottom - top;
            widget.setHeight(height);
            if (height < widget.getMinHeight()) {
                widget.setHeight(widget.getMinHeight());
            }
        }
    }

    /**
     * True only when every bit of flag is set: bits 6 with flag 2 gives true, with flag 3 gives
     * false. A flag of 0 always gives true.
     */
    public static final boolean hasFlag(int bits, int flag) {
        return (bits & flag) == flag;
    }
}
