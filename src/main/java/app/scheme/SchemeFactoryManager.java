package app.scheme;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the factories that turn a link into a {@link SchemeHandler}. MyApplication registers
 * {@link DefaultSchemeHandlerFactory} at startup; {@link SchemeRouter} asks the factories in
 * registration order and uses the first handler it gets.
 */
public class SchemeFactoryManager {

    /** Makes the handler for a link, or returns null when it does not know the link. */
    public interface Factory {
        SchemeHandler create(Uri uri);
    }

    private static final SchemeFactoryManager INSTANCE = new SchemeFactoryManager();

    private final List<Factory> factories = new ArrayList<>();

    private SchemeFactoryManager() {
    }

    public static SchemeFactoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFactory(Factory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public synchronized SchemeHandler createHandler(Uri uri) {
        for (Factory factory : factories) {
            SchemeHandler handler = factory.create(uri);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }
}
