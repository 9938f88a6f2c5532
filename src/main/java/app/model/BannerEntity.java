package app.model;

import java.io.Serializable;

/**
 * The home float reward banner.
 */
public class BannerEntity implements Serializable {
    public String title;
    public String subTitle;
    public String goText;
    public String scheme;
}
