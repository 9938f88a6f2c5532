package app.tracking;

import java.util.Map;

/**
 * The ParamsProvider interface represents an object that provides parameters.
 * Classes implementing this interface return a Map of string parameters.
 */
public interface ParamsProvider {

    /**
     * Retrieves a Map of parameters.
     *
     * @return a Map containing parameter key-value pairs
     */
    Map<String, String> getParams();
}
