package app.model;

import java.io.Serializable;

/**
 * A section of the "mine" tab, made of {@link SectionItem} entries.
 */
public class SectionEntity implements Serializable {

    /** An entry: its id, title, icon, tip text, "new" flag and the scheme it opens. */
    public static class SectionItem implements Serializable {
        public String id;
        public String title;
        public String icon;
        public String tipsText;
        public boolean isNew;
        public String scheme;
    }
}
