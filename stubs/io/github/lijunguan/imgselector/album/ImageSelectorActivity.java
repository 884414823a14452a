// Stand-in for the image picker's album screen (io.github.lijunguan.imgselector), written from the app's
// contract: it answers at once with the picked path from the system property "imgselector.image"
// (RESULT_OK, String ArrayList extra "selected_result"), or RESULT_CANCELED when the property is unset.
package io.github.lijunguan.imgselector.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen finishes inside onCreate without showing an album. The library's album
        // screen stays open until the user picks an image or backs out.
        String path = System.getProperty("imgselector.image");
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> selected = new ArrayList<String>();
            selected.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_result", selected));
        }
        finish();
    }
}
