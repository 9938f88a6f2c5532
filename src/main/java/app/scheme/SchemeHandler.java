package app.scheme;

/**
 * One action behind a {@code dt://} link. The handlers in {@code app.scheme.handler} implement it;
 * {@link DefaultSchemeHandlerFactory} picks one per link host.
 */
public interface SchemeHandler {

    /**
     * @param originScene where the link was opened from (0 = unspecified)
     * @param schemeType  the kind of link (0 = unspecified)
     */
    void handleScheme(int originScene, int schemeType);
}
