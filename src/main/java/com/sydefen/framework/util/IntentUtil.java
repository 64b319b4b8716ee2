/*
 * Builds intents for the gallery, camera, crop screen, browser and app market, and sends them
 * through start or startForResult. Both of these turn ActivityNotFoundException into LException
 * with the no_app_found message. The three image methods deliver their result to the activity's
 * onActivityResult under requestCode; the others start a screen without a result.
 */
package com.sydefen.framework.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sydefen.framework.R;
import com.sydefen.framework.exception.LException;

/**
 * Starts system screens. Each method throws LException when no installed app answers the intent.
 */
public class IntentUtil {

    public static void startSystemSelectImage(Activity activity, int requestCode) throws LException {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from external-storage images; the result's data is the chosen image's content Uri.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, requestCode);
    }

    /**
     * The camera writes the photo to output.
     */
    public static void startSystemCamera(Activity activity, int requestCode, Uri output) throws LException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to output instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startForResult(activity, intent, requestCode);
    }

    /**
     * A square crop of the image; the result carries the cropped Bitmap under the "data" extra.
     */
    public static void startSystemCropImage(Activity activity, Uri image, int requestCode) throws LException {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        // Lets the crop app open image when it is a content Uri it could not read on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a 300 by 300 result, which return-data puts in the result intent rather than a
        // file.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startForResult(activity, intent, requestCode);
    }

    /**
     * Opens url in the browser, which downloads it.
     */
    public static void startSystemDownLoad(Context context, String url) throws LException {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void startSystemMarket(Context context) throws LException {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    private static void start(Context context, Intent intent) throws LException {
        // NEW_TASK lets start work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new LException(R.string.no_app_found);
        }
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) throws LException {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new LException(R.string.no_app_found);
        }
    }
}
