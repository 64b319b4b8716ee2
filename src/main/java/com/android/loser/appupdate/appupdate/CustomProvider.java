/*
 * Adds nothing to FileProvider and inherits all of its behaviour.
 */
package com.android.loser.appupdate.appupdate;

import androidx.core.content.FileProvider;

public class CustomProvider extends FileProvider {

}
