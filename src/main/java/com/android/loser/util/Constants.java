/*
 * Holds one shared string constant whose value equals its own name.
 */
package com.android.loser.util;

public class Constants {

    public final static String ACTION_HOME_MENU_TO_ZIXUN_MENU = "ACTION_HOME_MENU_TO_ZIXUN_MENU";
}
