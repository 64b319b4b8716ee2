package com.sydefen.framework.exception;

import com.sydefen.framework.LBaseApplication;

/**
 * 自定义unchecked exception
 */
public class LRuntimeException extends RuntimeException {

    public LRuntimeException(int message) {
        super(LBaseApplication.getInstance().getString(message));
    }

}
