/*
 * A horizontal row that holds a title text and an editable field, both inflated from
 * view_inputview. The constructor inflates the layout into itself and then binds the fields
 * through ButterKnife. setTitle and setHint only work after that binding.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cylebex.R;

/**
 * 输入view
 */
public class InputView extends LinearLayout {
    @Bind(R.id.et_input_content)
    EditText etInputContent;
    @Bind(R.id.tv_input_title)
    TextView tvInputTitle;


    /**
     * Only this XML constructor exists, so the view is meant for layouts.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.view_inputview, this, true);
        // Binding has to come after inflation, because the bound views only exist once the layout
        // is attached.
        ButterKnife.bind(this);

    }

    public void setTitle(String string){
        tvInputTitle.setText(string);
    }

    public void setHint(String string){
        etInputContent.setHint(string);
    }
}
