package com.android.loser.domain;

/**
 * The logged-in user, parsed from the whole login reply.
 */
public class UserBean {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
