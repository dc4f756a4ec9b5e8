package layout;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public abstract class LayoutUtil {
    static boolean[] flags = new boolean[3];

    /**
     * True only when every bit of flag is also set in value. For example, (6, 2) is true and
     * (6, 3) is false, and a flag of 0 is always true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    static void resolveMatchParent(ConstraintWidgetContainer container, LinearSystem linearSystem, ConstraintWidget widget) {
        // Both fields start at UNKNOWN, so an axis skipped below keeps UNKNOWN. Each axis that is
        // handled sets its field to 2.
        widget.mHorizontalResolution = ConstraintWidget.UNKNOWN;
        widget.mVerticalResolution = ConstraintWidget.UNKNOWN;
        if (container.mListDimensionBehaviors[ConstraintWidget.HORIZONTAL] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[ConstraintWidget.HORIZONTAL] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.mLeft.mMargin;
            // Example: start 16, a container width of 400 and a right margin of 16 give a size of 384.
            int size = container.getWidth() - widget.mRight.mMargin;
            linearSystem.createObjectVariable(widget.mLeft);
            linearSystem.createObjectVariable(widget.mRight);
            linearSystem.addEquality(widget.mLeft.getSolverVariable(), start);
            linearSystem.addEquality(widget.mRight.getSolverVariable(), size);
            widget.mHorizontalResolution = 2;
            widget.setHorizontalDimension(start, size);
        }

        if (container.mListDimensionBehaviors[ConstraintWidget.VERTICAL] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.mListDimensionBehaviors[ConstraintWidget.VERTICAL] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int start = widget.mTop.mMargin;
            int size = container.getHeight() - widget.mBottom.mMargin;
            linearSystem.createObjectVariable(widget.mTop);
            linearSystem.createObjectVariable(widget.mBottom);
            linearSystem.addEquality(widget.mTop.getSolverVariable(), start);
            linearSystem.addEquality(widget.mBottom.getSolverVariable(), size);
            // The baseline is touched only when its distance is positive or the widget is GONE, and
            // is placed that distance past start.
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == ConstraintWidget.GONE) {
                linearSystem.createObjectVariable(widget.mBaseline);
                linearSystem.addEquality(widget.mBaseline.getSolverVariable(), widget.getBaselineDistance() + start);
            }
            widget.mVerticalResolution = 2;
            widget.setVerticalDimension(start, size);
        }
    }
}
