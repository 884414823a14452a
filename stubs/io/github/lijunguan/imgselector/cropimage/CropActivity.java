// Stand-in for the image picker's crop screen (io.github.lijunguan.imgselector), written from the app's
// contract: it takes the path in String extra "imageInfo" and answers RESULT_OK with the same path
// (uncropped) in String extra "cropResult"; with the setting "imgselector.crop" = "false" the user backs out
// of it: RESULT_CANCELED, no data.
package io.github.lijunguan.imgselector.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("imageInfo");
        if (!"false".equals(System.getProperty("imgselector.crop"))) {
            setResult(RESULT_OK, new Intent().putExtra("cropResult", path));
        }
        finish();
    }
}
