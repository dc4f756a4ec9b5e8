package layout;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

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
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        if (container.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.mLeft.mMargin;
            // Example: start 16, a container width of 400 and a right margin of 16 give a size of 384.
            int size = container.getWidth() - widget.mRight.mMargin;
            ConstraintAnchor startAnchor = widget.mLeft;
            linearSystem.createObjectVariable(startAnchor);
            ConstraintAnchor endAnchor = widget.mRight;
            linearSystem.createObjectVariable(endAnchor);
            linearSystem.addEquality(widget.mLeft.getSolverVariable(), start);
            linearSystem.addEquality(widget.mRight.getSolverVariable(), size);
            widget.mHorizontalResolution = 2;
            widget.setHorizontalDimension(start, size);
        }

        if (container.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.mTop.mMargin;
            int size = container.getHeight() - widget.mBottom.mMargin;
            ConstraintAnchor startAnchor = widget.mTop;
            linearSystem.createObjectVariable(startAnchor);
            ConstraintAnchor endAnchor = widget.mBottom;
            linearSystem.createObjectVariable(endAnchor);
            linearSystem.addEquality(widget.mTop.getSolverVariable(), start);
            linearSystem.addEquality(widget.mBottom.getSolverVariable(), size);
            // The baseline is touched only when its distance is positive or the widget is GONE (8), and
            // is placed that distance past start.
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == 8) {
                ConstraintAnchor anchor = widget.mBaseline;
                linearSystem.createObjectVariable(anchor);
                linearSystem.addEquality(widget.mBaseline.getSolverVariable(), widget.getBaselineDistance() + start);
            }
            widget.mVerticalResolution = 2;
            widget.setVerticalDimension(start, size);
        }
    }
}
