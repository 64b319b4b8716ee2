/*
 * The unchecked counterpart, also taking its message from a string resource id via the application
 * instance.
 */
package com.sydefen.framework.exception;

import com.sydefen.framework.LBaseApplication;

/**
 * 自定义unchecked exception
 */
public class LRuntimeException extends RuntimeException {

    public LRuntimeException(int messageResId) {
        super(LBaseApplication.getInstance().getString(messageResId));
    }

}
