package app.tracking;

import org.json.JSONObject;

/**
 * This interface defines methods for retrieving page information,
 * such as the path and title of a page.
 */
public interface PageInfo {

    /**
     * Returns the JSON representation of the page information.
     *
     * @return A JSONObject containing page information.
     */
    JSONObject getJsonData();

    /**
     * Retrieves the path of the page.
     *
     * @return A String representing the page's path.
     */
    String path();

    /**
     * Retrieves the title of the page.
     *
     * @return A String representing the page's title.
     */
    String title();
}
