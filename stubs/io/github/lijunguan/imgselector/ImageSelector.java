// Stand-in for the image picker entry point (io.github.lijunguan.imgselector), written from the app's calls:
// startSelect starts ImageSelectorActivity for result with request code 4132.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.github.lijunguan.imgselector.album.ImageSelectorActivity;

public class ImageSelector {

    public static final int REQUEST_SELECT_IMAGE = 4132;

    private static ImageSelector instance;

    private int selectModel;

    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    public void setSelectModel(int selectModel) {
        this.selectModel = selectModel;
    }

    /**
     * startSelect never passes on the select model stored by setSelectModel, so the album screen
     * answers the same way in every mode. In the library, the mode chooses between single and
     * multiple selection.
     */
    public void startSelect(Context context) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }
}
