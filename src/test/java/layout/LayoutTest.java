/*
 * Tests layout helpers that work on ConstraintLayout core solver widgets.
 * LayoutUtil.resolveMatchParent pins a MATCH_PARENT child to its container's edges only on axes
 * where the container does not wrap. WidgetContainer.addChild moves a child so it keeps a single
 * parent, and LayoutUtil.hasFlag checks bit masks.
 */
package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import org.junit.Test;

public class LayoutTest {

    @Test
    public void matchParentChildIsPinnedToTheEdgesLessMarginsOnAxesThatDoNotWrap() {
        ConstraintWidgetContainer container = new ConstraintWidgetContainer(0, 0, 400, 300);
        container.setVerticalDimensionBehaviour(DimensionBehaviour.WRAP_CONTENT);
        ConstraintWidget child = new ConstraintWidget(0, 0, 10, 10);
        child.setHorizontalDimensionBehaviour(DimensionBehaviour.MATCH_PARENT);
        child.setVerticalDimensionBehaviour(DimensionBehaviour.MATCH_PARENT);
        child.mLeft.mMargin = 16;
        child.mRight.mMargin = 24;
        LinearSystem system = new LinearSystem();

        LayoutUtil.resolveMatchParent(container, system, child);

        assertEquals(16, child.getX());
        // The width is the container width less both margins, 400 - 24 - 16 = 360, and x sits at
        // the left margin of 16.
        assertEquals(400 - 24 - 16, child.getWidth());
        // The horizontal axis records resolution 2 and its right anchor gets a solver variable
        // from system, while the vertical axis keeps -1 below.
        assertEquals(2, child.mHorizontalResolution);
        assertNotNull(child.mRight.getSolverVariable());
        // The container wraps its height, so the vertical axis is left alone.
        assertEquals(-1, child.mVerticalResolution);
        assertEquals(10, child.getHeight());
    }

    @Test
    public void childAddedToASecondContainerLeavesTheFirst() {
        WidgetContainer first = new TestContainer();
        WidgetContainer second = new TestContainer();
        ConstraintWidget child = new ConstraintWidget();
        first.addChild(child);
        // first is never told to remove the child, yet it ends up empty, so addChild detaches the
        // child from its old parent.
        second.addChild(child);
        assertTrue(first.getChildren().isEmpty());
        assertEquals(1, second.getChildren().size());
        assertSame(second, child.getParent());
    }

    @Test
    public void hasFlagNeedsEveryBit() {
        // Every bit of the flag must be set: 6 is 110, so 2 (010) passes, 3 (011) fails on its low
        // bit, and a zero flag has no bits and passes.
        assertTrue(LayoutUtil.hasFlag(6, 2));
        assertFalse(LayoutUtil.hasFlag(6, 3));
        assertTrue(LayoutUtil.hasFlag(0, 0));
    }

    /**
     * A minimal concrete WidgetContainer whose updateChildren does nothing, since only child
     * bookkeeping is tested.
     */
    private static final class TestContainer extends WidgetContainer {
        @Override
        public void updateChildren() {
        }
    }
}
