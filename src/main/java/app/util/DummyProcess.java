/*
 * Provides one shared Process object that runs nothing. Its input stream is always empty,
 * exitValue and waitFor report 0 at once, and destroy does nothing. getErrorStream and
 * getOutputStream return null, so callers must check before using them.
 */
package app.util;

import java.io.InputStream;
import java.io.OutputStream;

public class DummyProcess extends Process {

    private InputStream inputStream = new EmptyInputStream();
    private static volatile DummyProcess instance;
    private DummyProcess() {

    }

    /**
     * Double-checked locking on the class, with a volatile field, creates the single instance once
     * even when threads race here.
     */
    public static DummyProcess getInstance() {
        if (instance == null) {
            synchronized (DummyProcess.class) {
                if (instance == null) {
                    instance = new DummyProcess();
                }
            }
        }
        return instance;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int exitValue() {
        return 0;
    }

    @Override
    public InputStream getErrorStream() {
        return null;
    }

    @Override
    public OutputStream getOutputStream() {
        return null;
    }

    @Override
    public int waitFor() {
        return 0;
    }


    public static class EmptyInputStream extends InputStream {

        private EmptyInputStream() {
        }

        @Override
        public int read() {
            return -1;
        }
    }
}
