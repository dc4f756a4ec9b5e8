package musicstatus;

/**
 * Runs the callback, if there is one, when the task comes due.
 */
public final class DelayedTask implements Runnable {

    private final EmptyCallback callback;

    public DelayedTask(EmptyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.invoke();
        }
    }
}
