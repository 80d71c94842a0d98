/*
 * Compound view that inflates layout_count_day into this LinearLayout and shows a count string in
 * its tv_count text. Both constructors run init, so textView is found before setCount can be
 * called.
 */
package cn.zalvilor.jibuqi.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;

/**
 * 显示了连续的步数控件
 */
public class CountDayView extends LinearLayout{

    TextView textView;

    public CountDayView(Context context) {
        super(context);

        init();
    }

    public CountDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_day, this);

        textView = findViewById(R.id.tv_count);

    }

    /**
     * A null or empty count keeps the old text, though a redraw is still posted.
     */
    public void setCount(String count){
        if (textView != null && !TextUtils.isEmpty(count)){
            textView.setText(count);
        }
        postInvalidate();
    }


}
