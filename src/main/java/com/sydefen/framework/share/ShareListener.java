/*
 * Callbacks that a share flow reports to: start, completion with its result, error or cancel.
 */
package com.sydefen.framework.share;

import com.sydefen.framework.share.domain.ShareData;

public interface ShareListener {

    public void onShareStart();

    public void onShareComplete(Object obj, ShareData shareData);

    public void onShareError(Exception e);

    public void onShareCancel();
}
