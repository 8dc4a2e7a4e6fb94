package constraint;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

/**
 * A widget with a single anchor: orientation 0 uses mTop, orientation 1 uses mLeft. That anchor is
 * the only entry of mAnchors and fills every slot of mListAnchors.
 */
public class Guideline extends ConstraintWidget {
    public int orientation;
    public ConstraintAnchor anchor;
    /**
     * -1 marks a field as unset. addToSolver() checks guideBegin first, then guideEnd, then guidePercent, so
     * only the first one set takes effect.
     */
    public float guidePercent = -1.0f;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * Set by setGuidePosition and cleared by addToSolver() after the pinned position has been written once.
     */
    public boolean dirty;
    /**
     * The position pinned by setGuidePosition (this solver's anchors hold no final value).
     */
    public int position;

    /**
     * Starts at orientation 0 with mTop as the anchor, so a later setOrientation(0) returns early and
     * keeps this setup.
     */
    public Guideline() {
        this.anchor = this.mTop;
        this.orientation = 0;
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        int count = this.mListAnchors.length;
        for (int i = 0; i < count; i++) {
            this.mListAnchors[i] = this.anchor;
        }
    }

    public boolean isResolvedHorizontally() {
        return dirty;
    }

    /**
     * The position is written on the next addToSolver() pass only, because that pass clears dirty.
     */
    public void setGuidePosition(int position) {
        this.position = position;
        dirty = true;
    }

    /**
     * Setting the same type is a no-op. Any other type rebuilds mAnchors and mListAnchors so
     * that no slot still holds the anchor of the old axis.
     */
    public void setOrientation(int type) {
        if (this.orientation == type) {
            return;
        }
        this.orientation = type;
        this.mAnchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.mLeft;
        } else {
            this.anchor = this.mTop;
        }
        this.mAnchors.add(this.anchor);
        int count = this.mListAnchors.length;
        for (int i = 0; i < count; i++) {
            this.mListAnchors[i] = this.anchor;
        }
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    @Override
    public void updateFromSolver(LinearSystem solver) {
        // Without mParent nothing is read back.
        if (this.mParent == null) {
            return;
        }
        // Only one coordinate comes from the solver. The other is 0, and the extent comes from
        // mParent: its height for orientation 1, its width for orientation 0.
        int value = solver.getObjectVariableValue(this.anchor);
        if (this.orientation == 1) {
            this.mX = value;
            this.mY = 0;
            setHeight(this.mParent.getHeight());
            setWidth(0);
        } else {
            this.mX = 0;
            this.mY = value;
            setWidth(this.mParent.getWidth());
            setHeight(0);
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Asking for an anchor on the other axis throws AssertionError. Types other than LEFT,
        // RIGHT, TOP and BOTTOM return null.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            default:
                return null;
        }
        // An anchor on the other axis than the guideline's orientation is not expected
        throw new AssertionError(anchorType.name());
    }

    public boolean isResolvedVertically() {
        return dirty;
    }

    @Override
    public void addToSolver(LinearSystem solver) {
        ConstraintWidgetContainer p = (ConstraintWidgetContainer) this.mParent;
        if (p == null) {
            return;
        }
        ConstraintAnchor left = p.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = p.getAnchor(ConstraintAnchor.Type.RIGHT);
        // Orientation 1 uses LEFT, RIGHT and mListDimensionBehaviors[0]. Orientation 0 swaps to TOP,
        // BOTTOM and mListDimensionBehaviors[1], so left and right name the near and far edges of
        // that axis.
        boolean parentWrapContent = false;
        if (this.mParent != null && this.mParent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT) {
            parentWrapContent = true;
        }
        if (this.orientation == 0) {
            left = p.getAnchor(ConstraintAnchor.Type.TOP);
            right = p.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parentWrapContent = false;
            if (this.mParent != null && this.mParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT) {
                parentWrapContent = true;
            }
        }
        // A position from setGuidePosition takes priority, but only on this one pass. Later passes
        // fall back to guideBegin, guideEnd or guidePercent.
        if (this.dirty) {
            SolverVariable guide = solver.createObjectVariable(this.anchor);
            solver.addEquality(guide, this.position);
            if (this.guideBegin != -1) {
                // The extra addGreaterThan calls (margin 0, equality strength) are added only when
                // the parent wraps its content on this axis.
                if (parentWrapContent) {
                    solver.addGreaterThan(solver.createObjectVariable(right), guide, 0, SolverVariable.STRENGTH_EQUALITY);
                }
            } else if (this.guideEnd != -1) {
                if (parentWrapContent) {
                    SolverVariable parentRight = solver.createObjectVariable(right);
                    solver.addGreaterThan(guide, solver.createObjectVariable(left), 0, SolverVariable.STRENGTH_EQUALITY);
                    solver.addGreaterThan(parentRight, guide, 0, SolverVariable.STRENGTH_EQUALITY);
                }
            }
            this.dirty = false;
        } else if (this.guideBegin != -1) {
            SolverVariable guide = solver.createObjectVariable(this.anchor);
            // The offset is counted from the near edge: guideBegin 16 gives 16.
            solver.addEquality(guide, solver.createObjectVariable(left), this.guideBegin, SolverVariable.STRENGTH_FIXED);
            if (parentWrapContent) {
                solver.addGreaterThan(solver.createObjectVariable(right), guide, 0, SolverVariable.STRENGTH_EQUALITY);
            }
        } else if (this.guideEnd != -1) {
            SolverVariable guide = solver.createObjectVariable(this.anchor);
            SolverVariable parentRight = solver.createObjectVariable(right);
            // guideEnd is negated because it is counted back from the far edge: guideEnd 16 gives
            // -16 from right.
            solver.addEquality(guide, parentRight, -this.guideEnd, SolverVariable.STRENGTH_FIXED);
            if (parentWrapContent) {
                solver.addGreaterThan(guide, solver.createObjectVariable(left), 0, SolverVariable.STRENGTH_EQUALITY);
                solver.addGreaterThan(parentRight, guide, 0, SolverVariable.STRENGTH_EQUALITY);
            }
        } else if (this.guidePercent != -1.0f) {
            SolverVariable guide = solver.createObjectVariable(this.anchor);
            SolverVariable parentRight = solver.createObjectVariable(right);
            // The row holds the guide at -1 and the far edge at guidePercent, for example 0.25.
            // The near edge does not enter the row.
            ArrayRow row = solver.createRow();
            row.variables.put(guide, -1.0f);
            row.variables.put(parentRight, this.guidePercent);
            solver.addConstraint(row);
        }
    }
}
