/*
 * A clickable row with a title and a content text that opens a picker dialog when tapped.
 * alertType picks the dialog: 1 opens the option picker, 2 opens the date and time picker, and any
 * other value does nothing. Both pickers are built lazily on the first click and then reused. A
 * chosen time is written into the content text and kept in dataTime.
 */
package com.cylebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.cylebex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 弹出选择view
 */
public class SelectorView extends RelativeLayout implements View.OnClickListener {
    @Bind(R.id.tv_selector_title)
    TextView tvSelectorTitle;
    @Bind(R.id.tv_selector_content)
    TextView tvSelectorContent;

    OptionsPickerView pvOptions;/*条件选择器*/
    TimePickerView pvTime;/*时间选择器*/
    String alertTitle;/*选择的标题*/
    /**
     * Set through setAlertType before the first click; it defaults to 0, so a tap opens nothing.
     */
    int alertType;
    /**
     * Epoch milliseconds of the last chosen time, and 0 until one is chosen.
     */
    long dataTime;

    Context mContext;

    public SelectorView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this, so a SelectorView made in code or from XML has its fields
     * bound, its context and its click listener.
     */
    void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_selectorview, this, true);
        ButterKnife.bind(this);
        this.setOnClickListener(this);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTitle(String string) {
        tvSelectorTitle.setText(string);
    }

    public void setAlertTitle(String string) {
        alertTitle = string;
    }

    public void setAlertType(int type) {
        alertType = type;
    }

    public void setContent(String content){
        tvSelectorContent.setText(content);
    }

    void initDateView() {
        // Built once only, so its starting time is when the view was first clicked, not when it is
        // shown later.
        if (pvTime == null) {
            pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL);
            pvTime.setTime(new Date());
            pvTime.setCyclic(false);
            pvTime.setCancelable(true);
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    dataTime = date.getTime();
                    tvSelectorContent.setText(getTime(date));
                }
            });
        }
    }

    /**
     * Formats as year-month-day and 24-hour hour:minute.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * The picker is reused, but the title and listener are set again on every call, so a later
     * setAlertTitle shows on the next open.
     */
    public <T> void initItemPickerView(final ArrayList<T> data) {

        if (pvOptions == null) {
            pvOptions = new OptionsPickerView<>(mContext);
        }
        pvOptions.setCancelable(true);
        pvOptions.setTitle(alertTitle);
        // Passing null keeps whatever items an earlier call set.
        if (data != null) {
            pvOptions.setPicker(data);
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (alertType) {
            case 1:
                // Called with null, so the items shown are the ones from any earlier external call
                // with data.
                initItemPickerView(null);
                pvOptions.show();
                break;
            case 2:
                initDateView();
                pvTime.show();
                break;
            default:
                break;
        }
    }

}
