package constraint;

import solver.Solver;
import solver.SolverRow;
import solver.SolverVariable;

/**
 * A widget with a single anchor: orientation 0 uses E, orientation 1 uses D. That anchor is the
 * only entry of M and fills every slot of L.
 */
public class Guideline extends Widget {
    public int orientation;
    public ConstraintAnchor anchor;
    /**
     * -1 marks a field as unset. d() checks guideBegin first, then guideEnd, then guidePercent, so
     * only the first one set takes effect.
     */
    public float guidePercent = -1.0f;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * Set by setGuidePosition and cleared by d() after the pinned position has been written once.
     */
    public boolean dirty;

    /**
     * Starts at orientation 0 with E as the anchor, so a later setOrientation(0) returns early and
     * keeps this setup.
     */
    public Guideline() {
        this.anchor = this.E;
        this.orientation = 0;
        this.M.clear();
        this.M.add(this.anchor);
        int dCount = this.L.length;
        for (int i = 0; i < dCount; i++) {
            this.L[i] = this.anchor;
        }
    }

    @Override
    public boolean A() {
        return dirty;
    }

    /**
     * The position is written on the next d() pass only, because that pass clears dirty.
     */
    public void setGuidePosition(int position) {
        this.anchor.b = position;
        this.anchor.c = true;
        dirty = true;
    }

    /**
     * Setting the same type is a no-op. Any other type rebuilds M and L so that no slot still
     * holds the anchor of the old axis.
     */
    public void setOrientation(int type) {
        if (this.orientation == type) {
            return;
        }
        this.orientation = type;
        this.M.clear();
        if (this.orientation == 1) {
            this.anchor = this.D;
        } else {
            this.anchor = this.E;
        }
        this.M.add(this.anchor);
        int dCount = this.L.length;
        for (int i = 0; i < dCount; i++) {
            this.L[i] = this.anchor;
        }
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public void O(Solver solver, boolean capped) {
        // Without P nothing is read back.
        if (this.P == null) {
            return;
        }
        // Only one coordinate comes from the solver. The other is 0, and the extent comes from P:
        // l() for orientation 1, r() for orientation 0.
        int bstart = solver.o(this.anchor);
        if (this.orientation == 1) {
            this.U = bstart;
            this.V = 0;
            H(this.P.l());
            M(0);
        } else {
            this.U = 0;
            this.V = bstart;
            M(this.P.r());
            H(0);
        }
    }

    @Override
    public ConstraintAnchor i(ConstraintAnchor.Type anchorType) {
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

    @Override
    public boolean z() {
        return dirty;
    }

    @Override
    public void d(Solver solver, boolean capped) {
        ConstraintContainer p = (ConstraintContainer) this.P;
        if (p == null) {
            return;
        }
        ConstraintAnchor left = p.i(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = p.i(ConstraintAnchor.Type.RIGHT);
        // Orientation 1 uses LEFT, RIGHT and O[0]. Orientation 0 swaps to TOP, BOTTOM and O[1], so
        // left and right name the near and far edges of that axis.
        boolean parentWrapContent = false;
        if (this.P != null && this.P.O[0] == 2) {
            parentWrapContent = true;
        }
        if (this.orientation == 0) {
            left = p.i(ConstraintAnchor.Type.TOP);
            right = p.i(ConstraintAnchor.Type.BOTTOM);
            parentWrapContent = false;
            if (this.P != null && this.P.O[1] == 2) {
                parentWrapContent = true;
            }
        }
        // A position from setGuidePosition takes priority, but only on this one pass. Later passes
        // fall back to guideBegin, guideEnd or guidePercent.
        if (this.dirty && this.anchor.c) {
            SolverVariable guide = solver.l(this.anchor);
            solver.e(guide, this.anchor.c());
            if (this.guideBegin != -1) {
                // The extra f() calls with 0 and 5 are added only when the parent's O entry for
                // this axis is 2.
                if (parentWrapContent) {
                    solver.f(solver.l(right), guide, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                if (parentWrapContent) {
                    SolverVariable parentRight = solver.l(right);
                    solver.f(guide, solver.l(left), 0, 5);
                    solver.f(parentRight, guide, 0, 5);
                }
            }
            this.dirty = false;
        } else if (this.guideBegin != -1) {
            SolverVariable guide2 = solver.l(this.anchor);
            // The offset is counted from the near edge: guideBegin 16 gives 16.
            solver.d(guide2, solver.l(left), this.guideBegin, 8);
            if (parentWrapContent) {
                solver.f(solver.l(right), guide2, 0, 5);
            }
        } else if (this.guideEnd != -1) {
            SolverVariable guide3 = solver.l(this.anchor);
            SolverVariable parentRight2 = solver.l(right);
            // guideEnd is negated because it is counted back from the far edge: guideEnd 16 gives
            // -16 from right.
            solver.d(guide3, parentRight2, -this.guideEnd, 8);
            if (parentWrapContent) {
                solver.f(guide3, solver.l(left), 0, 5);
                solver.f(parentRight2, guide3, 0, 5);
            }
        } else if (this.guidePercent != -1.0f) {
            SolverVariable guide4 = solver.l(this.anchor);
            SolverVariable parentRight3 = solver.l(right);
            // The row holds the guide at -1 and the far edge at guidePercent, for example 0.25.
            // The near edge does not enter the row.
            float f = this.guidePercent;
            SolverRow row = solver.m();
            row.d.g(guide4, -1.0f);
            row.d.g(parentRight3, f);
            solver.c(row);
        }
    }
}
