// Stand-in for Android-PickerView's OptionsPickerView (one level of options): an AlertDialog with a
// single-choice list of the options' toString(); its confirm button reports the chosen position.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    Context context;
    String title;
    boolean cancelable = true;
    ArrayList<T> options = new ArrayList<>();
    int selected;
    OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only one level of options is kept, and the listener's second and third positions are always
     * 0, while the library's picker also takes two or three linked levels.
     */
    public void setPicker(ArrayList<T> options) {
        this.options = options;
        selected = 0;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public void show() {
        String[] items = new String[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setSingleChoiceItems(items, selected, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (optionsSelectListener != null) {
                            optionsSelectListener.onOptionsSelect(selected, 0, 0);
                        }
                    }
                })
                .show();
    }
}
