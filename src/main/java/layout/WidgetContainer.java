package layout;

import java.util.ArrayList;

import solver.Metrics;

public abstract class WidgetContainer extends ConstraintWidget {
    public ArrayList children = new ArrayList();

    public WidgetContainer() {
    }

    public ArrayList getChildren() {
        return this.children;
    }

    @Override
    public void h0() {
        this.children.clear();
        super.h0();
    }

    @Override
    public void j0(Metrics metrics) {
        super.j0(metrics);
        int size = this.children.size();
        for (int i10 = 0; i10 < size; i10++) {
            ((ConstraintWidget) this.children.get(i10)).j0(metrics);
        }
    }

    /**
     * I() is cast to WidgetContainer, so it must be one. Its removeChild calls L0(null), which the
     * later L0(this) overwrites.
     */
    public void addChild(ConstraintWidget widget) {
        this.children.add(widget);
        if (widget.I() != null) {
            ((WidgetContainer) widget.I()).removeChild(widget);
        }
        widget.L0(this);
    }

    public void removeChild(ConstraintWidget widget) {
        this.children.remove(widget);
        widget.L0(null);
    }

    /**
     * Only empties the list. Unlike removeChild, L0 is not called on the dropped widgets.
     */
    public void removeAllChildren() {
        this.children.clear();
    }

    public abstract void updateChildren();
}
