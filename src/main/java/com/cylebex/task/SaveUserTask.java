/*
 * Writes the signed-in user's userId, mobile and orgId from the application singleton into shared
 * preferences as strings, on its own thread.
 */
package com.cylebex.task;

import android.content.Context;

import com.cylebex.MyApplication;
import com.cylebex.tools.SharedPreferenceUtils;

public class SaveUserTask extends Thread {
    public static SaveUserTask create(final Context ctx) {
        SaveUserTask saveUserTask = new SaveUserTask();
        saveUserTask.ctx = ctx;
        return saveUserTask;
    }

    Context ctx;

    @Override
    public void run() {
        // String concatenation stores a null field as the text "null" rather than failing.
        SharedPreferenceUtils.setParam(ctx, "userId", "" + MyApplication.getInstance().user.userId);
        SharedPreferenceUtils.setParam(ctx, "mobile", "" + MyApplication.getInstance().user.mobile);
        SharedPreferenceUtils.setParam(ctx, "orgId", "" + MyApplication.getInstance().user.orgId);
    }
}
