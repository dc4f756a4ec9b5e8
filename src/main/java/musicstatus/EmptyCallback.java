package musicstatus;

/**
 * A callback that takes and returns nothing.
 */
public interface EmptyCallback {

    void invoke();
}
