package layout;

import java.util.ArrayList;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public abstract class WidgetContainer extends ConstraintWidget {
    public ArrayList children = new ArrayList();

    public WidgetContainer() {
    }

    public ArrayList getChildren() {
        return this.children;
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ((ConstraintWidget) this.children.get(i)).resetSolverVariables(cache);
        }
    }

    /**
     * The parent is cast to WidgetContainer, so it must be one. Its removeChild clears the parent,
     * which the later setParent(this) overwrites.
     */
    public void addChild(ConstraintWidget widget) {
        this.children.add(widget);
        if (widget.getParent() != null) {
            ((WidgetContainer) widget.getParent()).removeChild(widget);
        }
        widget.setParent(this);
    }

    public void removeChild(ConstraintWidget widget) {
        this.children.remove(widget);
        widget.setParent(null);
    }

    /**
     * Only empties the list. Unlike removeChild, the dropped widgets keep their parent.
     */
    public void removeAllChildren() {
        this.children.clear();
    }

    public abstract void updateChildren();
}
