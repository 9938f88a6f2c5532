package app.model;

import java.io.Serializable;

/**
 * The keys of /task/getPublishKeyV2: the publish key used to encrypt reward requests, the random and the
 * simple key, and the statistics index.
 */
public class KeyEntity implements Serializable {
    public String key;
    public String randomKey;
    public String simpleKey;
    public int index;
}
