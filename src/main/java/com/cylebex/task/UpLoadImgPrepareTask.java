/*
 * Reads an image file on a worker thread and Base64-encodes its bytes. It then posts the encoded
 * text and the lowercased file name as a SelfInformationActivity.UpLoadData event through
 * EventBus. Any exception is only printed, and no event is posted.
 */
package com.cylebex.task;

import android.util.Base64;

import com.cylebex.activity.activity.SelfInformationActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class UpLoadImgPrepareTask implements Runnable {
    public static UpLoadImgPrepareTask create(final String imgPath) {
        UpLoadImgPrepareTask imgPrepareTask = new UpLoadImgPrepareTask();
        imgPrepareTask.path = imgPath;
        return imgPrepareTask;
    }

    String path;

    @Override
    public void run() {
        try {
            File f = new File(path);
            String fname = f.getName().toLowerCase();
            InputStream st = new FileInputStream(f);
            // The buffer is sized from available(), and a single read fills it.
            byte[] data = new byte[st.available()];
            st.read(data);
            st.close();
            final SelfInformationActivity.UpLoadData _data = new SelfInformationActivity.UpLoadData();
            // Base64.DEFAULT wraps its output with line breaks.
            _data.imgWithStr = Base64.encodeToString(data, Base64.DEFAULT);
            _data.fileName = fname;
            EventBus.getDefault().post(_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
