/*
 * A vertical A–Z strip that splits its height into 26 equal cells, draws one letter centred in
 * each and maps a touch's y position to a cell. Down and move events report a letter only when the
 * cell changes, and up or cancel clears the selection and calls onResert.
 */
package cn.zalvilor.jibuqi.ui.classes.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排 A-Z 字母索引条：按下/滑动时报告手指所在的字母，抬起时报告复位
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is held; it stops repeat reports while the finger stays in one cell.
     */
    private int touchIndex = -1;
    private OnLetterChangeListen listener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListen listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell height; for example 520 px tall gives 20 px per letter.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Baseline at the cell's middle plus half the text size; with a 20 px cell and 36 px
            // text, A's baseline is 28.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scales y to a cell; y = 130 on a 520 px bar gives 130 * 26 / 520 = 6.5,
                // truncated to 6, "G". Truncation is toward zero, so y = -10 still gives 0.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                // Drops positions above or below the bar and repeats of the current cell.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                if (listener != null) {
                    listener.onResert();
                }
                break;
        }
        // Always consumes the event so the view keeps getting the move and up events of the
        // gesture.
        return true;
    }

    public interface OnLetterChangeListen {
        void onLetterChange(String letter);

        void onResert();
    }
}
