package cn.com.telvotec.ui;

import android.content.Context;

import cn.com.telvotec.util.Ln;

/**
 * Abstract {@link android.content.Loader} implementation that provides the {@link
 * java.lang.Exception} that occurred while loading the data
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

    /**
     * Seed value returned when loadData throws, so a failed load still delivers data.
     */
    private final D data;

    private Exception exception;

    /**
     * Create loader for context and seeded with initial data
     *
     * @param context
     */
    public ThrowableLoader(Context context, D data) {
        super(context);

        this.data = data;
    }

    @Override
    public D loadInBackground() {
        // Reset so a successful reload does not report the previous failure.
        exception = null;
        try {
            return loadData();
        } catch (Exception e) {
            Ln.d(e, "Exception loading data");
            exception = e;
            return data;
        }
    }

    /**
     * Get exception that occurred during load
     *
     * @return exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Clear the current exception
     *
     * @return exception that was cleared or null if none occurred
     */
    public Exception clearException() {
        // Read and reset together, so each failure is reported only once.
        Exception throwable = exception;
        exception = null;
        return throwable;
    }

    /**
     * Load data
     *
     * @return data
     * @throws java.lang.Exception
     */
    public abstract D loadData() throws Exception;
}
