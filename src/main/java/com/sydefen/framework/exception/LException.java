/*
 * A checked exception whose message is read from a string resource id through the application
 * instance.
 */
package com.sydefen.framework.exception;

import com.sydefen.framework.LBaseApplication;

/**
 * 自定义checked exception
 */
public class LException extends Exception {

    public LException(int messageResId) {
        super(LBaseApplication.getInstance().getString(messageResId));
    }

}
