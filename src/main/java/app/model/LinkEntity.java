package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A hot word with the scheme it opens.
 */
public class LinkEntity implements Serializable, b_2 {
    public String name;
    public String scheme;

    @Override
    public int getItemType() {
        return 0;
    }
}
