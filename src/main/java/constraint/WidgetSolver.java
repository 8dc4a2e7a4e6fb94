package constraint;

import solver.Solver;

public class WidgetSolver {
    public static boolean[] flags = new boolean[3];

    /**
     * j and k are reset to -1 first. Each axis is then fixed only when the container's O entry is
     * not 2 and the widget's is 4. Example: r() 300, D.g 10 and F.g 20 give edges 10 and 280 and a
     * width of 270, raised to X if smaller.
     */
    public static void applyMatchConstraints(ConstraintContainer container, Solver solver, Widget widget) {
        widget.j = -1;
        widget.k = -1;
        if (container.O[0] != 2 && widget.O[0] == 4) {
            int left = widget.D.g;
            int right2 = container.r() - widget.F.g;
            widget.D.i_3 = solver.l(widget.D);
            widget.F.i_3 = solver.l(widget.F);
            solver.e(widget.D.i_3, left);
            solver.e(widget.F.i_3, right2);
            widget.j = 2;
            widget.U = left;
            int width = right2 - left;
            widget.Q = width;
            if (width < widget.X) {
                widget.Q = widget.X;
            }
        }
        if (container.O[1] != 2 && widget.O[1] == 4) {
            int top = widget.E.g;
            int bottom = container.l() - widget.G.g;
            widget.E.i_3 = solver.l(widget.E);
            widget.G.i_3 = solver.l(widget.G);
            solver.e(widget.E.i_3, top);
            solver.e(widget.G.i_3, bottom);
            if (widget.W > 0 || widget.c0 == 8) {
                widget.H.i_3 = solver.l(widget.H);
                solver.e(widget.H.i_3, top + widget.W);
            }
            widget.k = 2;
            widget.V = top;
            int height = bottom - top;
            com.mirefen.voca.kor.test.start.R = height;
            if (height < widget.Y) {
                com.mirefen.voca.kor.test.start.R = widget.Y;
            }
        }
    }

    /**
     * True only when every bit of flag is set: flags2 6 with flag 2 gives true, with flag 3 gives
     * false. A flag of 0 always gives true.
     */
    public static final boolean hasFlag(int flags2, int flag) {
        return (flags2 & flag) == flag;
    }
}
