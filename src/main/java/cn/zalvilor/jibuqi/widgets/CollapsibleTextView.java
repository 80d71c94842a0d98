/*
 * Stacks a text view above an orange toggle label and caps the text at four lines until the toggle
 * expands it. Whether the toggle is shown is decided on every measure by laying the text out at
 * the available width, so it follows both text and width changes.
 */
package cn.zalvilor.jibuqi.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;

/**
 * 可折叠文字：超过 COLLAPSED_LINES 行时收起，下方“全文/收起”切换
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(getResources().getColor(R.color.text));
        toggle = new TextView(context);
        toggle.setTextColor(getResources().getColor(R.color.color_orange));
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(v -> setExpanded(!expanded));
        addView(content);
        addView(toggle);
        // Applies the collapsed state so the four-line cap and the 全文 label are in place before
        // any text is set.
        setExpanded(false);
    }

    /**
     * The expanded state is left as it is when the text changes.
     */
    public void setFullString(String text) {
        content.setText(text);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggle.setText(expanded ? "收起" : "全文");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width inside this view's padding; a zero or negative width skips the line count
        // and keeps the toggle's previous visibility.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            int lines = new StaticLayout(content.getText(), content.getPaint(), width,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
            // Five wrapped lines show the toggle and four or fewer hide it; this is set before
            // super.onMeasure so the toggle's height is included in the measurement.
            toggle.setVisibility(lines > COLLAPSED_LINES ? VISIBLE : GONE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
