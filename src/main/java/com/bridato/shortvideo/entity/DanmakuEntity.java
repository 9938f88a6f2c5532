package com.bridato.shortvideo.entity;

/**
 * One danmaku line. Type 1 is a withdrawal notice (avatar, level badge, nickname and amount);
 * other types show richContent (emoticon text) when set, else content. Readers use either the
 * readable getters or the short ones (t avatarUrl, u level, v nickname, r amount, w richContent,
 * y content).
 */
public class DanmakuEntity {

    private int type;
    private String avatarUrl;
    private String nickname;
    private String amount;
    private int level;
    private String content;
    private String richContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Emoticon text; null when the line has none. */
    public String getRichContent() {
        return richContent;
    }

    public String t() {
        return avatarUrl;
    }

    public int u() {
        return level;
    }

    public String v() {
        return nickname;
    }

    public String r() {
        return amount;
    }

    public String w() {
        return richContent;
    }

    public String y() {
        return content;
    }
}
