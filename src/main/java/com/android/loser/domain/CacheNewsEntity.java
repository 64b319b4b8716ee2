package com.android.loser.domain;

/**
 * Local table row marking one news item (by tId) as read. id is the auto-increment key.
 */
public class CacheNewsEntity {
    private int id;
    private String tId;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
