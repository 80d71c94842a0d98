/*
 * Clips the image to a regular hexagon with one vertex at the top, inscribed in a circle whose
 * radius is half the shorter side.
 */
package cn.zalvilor.jibuqi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 六边形头像：图片裁成视图内最大的尖顶六边形
 */
public class HexagonalImageView extends ImageView {
    private final Path clip = new Path();

    public HexagonalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        clip.reset();
        for (int i = 0; i < 6; i++) {
            // Vertices are 60° apart, starting at −90°, which points straight up; in a 100×100
            // view the first two are (50, 0) and about (93.3, 25).
            double a = Math.PI / 3 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
            if (i == 0) {
                clip.moveTo(x, y);
            } else {
                clip.lineTo(x, y);
            }
        }
        // close() adds the edge from the sixth vertex back to the first.
        clip.close();
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
