/*
 * Holds one system or interaction message: its content, time, the sender, and a button text with
 * the route it opens.
 */
package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A system or interaction message.
 */
public class MessageEntity implements Serializable, b_2 {
    public String content;
    public long createTime;
    public String goText;
    public String route;
    public String userAvatar;
    public String userId;

    @Override
    public int getItemType() {
        return 0;
    }
}
