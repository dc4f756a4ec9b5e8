package layout;

import solver.LinearSystem;

public abstract class LayoutUtil {
    static boolean[] flags = new boolean[3];

    /**
     * True only when every bit of i11 is also set in i10. For example, (6, 2) is true and (6, 3)
     * is false, and an i11 of 0 is always true.
     */
    public static final boolean hasFlag(int i10, int i11) {
        return (i10 & i11) == i11;
    }

    static void resolveMatchParent(ConstraintWidgetContainer container, LinearSystem linearSystem, ConstraintWidget widget) {
        // Both fields start at -1, so an axis skipped below keeps -1. Each axis that is handled
        // sets its field to 2.
        widget.o = -1;
        widget.p = -1;
        if (container.T[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.T[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.I.g;
            // Example: start 16, container.R() 400 and K.g 16 give a size of 384.
            int size = container.R() - widget.K.g;
            ConstraintAnchor startAnchor = widget.I;
            startAnchor.i = linearSystem.q(startAnchor);
            ConstraintAnchor endAnchor = widget.K;
            endAnchor.i = linearSystem.q(endAnchor);
            linearSystem.f(widget.I.i, start);
            linearSystem.f(widget.K.i, size);
            widget.o = 2;
            widget.y0(start, size);
        }

        if (container.T[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.T[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.J.g;
            int size = container.v() - widget.L.g;
            ConstraintAnchor startAnchor = widget.J;
            startAnchor.i = linearSystem.q(startAnchor);
            ConstraintAnchor endAnchor = widget.L;
            endAnchor.i = linearSystem.q(endAnchor);
            linearSystem.f(widget.J.i, start);
            linearSystem.f(widget.L.i, size);
            // M is touched only when f0 is positive or Q() is 8, and is placed f0 past start.
            if (widget.f0 > 0 || widget.Q() == 8) {
                ConstraintAnchor anchor = widget.M;
                anchor.i = linearSystem.q(anchor);
                linearSystem.f(widget.M.i, widget.f0 + start);
            }
            widget.p = 2;
            widget.O0(start, size);
        }
    }
}
