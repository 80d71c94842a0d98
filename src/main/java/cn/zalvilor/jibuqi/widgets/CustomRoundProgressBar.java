/*
 * Draws an arc gauge made of a border arc spanning totalAngle degrees, a coloured arc covering
 * progress percent of it, and optional bitmaps at the arc ends and at the progress tip. Style
 * values are read once from XML attributes in the constructor. onSizeChanged then sets the radius,
 * paint, start angle, direction and the inset halfWidthMax that keeps strokes and bitmaps inside
 * the view. Each onDraw recomputes bitmap positions from progress before drawing ring, progress
 * and bitmaps, while setProgress only stores the value and asks for a redraw.
 */
package cn.zalvilor.jibuqi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvilor.jibuqi.R;

public class CustomRoundProgressBar extends View {

    //宽度
    private int mWidth;
    //高度
    private int mHeight;

    /**
     * Half the smaller side. The arc is centred at (mRadius, mRadius), so in a view wider than
     * tall the gauge sits at the left.
     */
    private int mRadius;

    private Context mContext;
    //总角度数
    private final int totalAngle;

    //起始角度（向右方向为0度，顺时针）
    private int startAngle;

    //进度条，数值在0~100之间
    private int progress;
    //进度条宽度
    private float progressWidth;

    //进度条颜色
    private int progressColor;
    //边界颜色
    private final int borderColor;
    //边界宽度
    private final float borderWidth;
    //边界是否可见
    private boolean borderVisible;

    private RectF oval;

    private RectF ovalBoarder;

    private Paint mPaint;


    /**
     * Drawable ids decoded in init into bitmapPoint, bitmapPointProgress and bitmapThumb
     * respectively.
     */
    private int point;

    private int pointProgress;

    private int pointThumb;

    //起点坐标
    private Point startPos;

    private Bitmap bitmapPoint;

    private Bitmap bitmapPointProgress;

    /**
     * Distance from the view edge to the arc's centre line: half the widest of the border stroke,
     * the progress stroke and any shown bitmap, so none of them is clipped.
     */
    private float halfWidthMax;

    //终点坐标
    private Point endPos;

    private boolean showPoint;

    //当前点位置
    private Point thumbPos;
    private Bitmap bitmapThumb;
    private boolean showThumb;

    //true 顺时针方向， false 逆时针方向
    private boolean clockDirection;

    private int pointWidth;
    private int pointHeight;
    private int pointProgressWidth;
    private int pointProgressHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Either 1 or -1. It multiplies every sweep and thumb offset, so the arc grows clockwise or
     * anticlockwise.
     */
    private int direction;

    public CustomRoundProgressBar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomRoundProgressBar, 0, 0);

        // Defaults: a 270-degree arc, start angle 0 (which init treats as "centre the gap"), and
        // progress 35.
        totalAngle = typedArray.getInt(R.styleable.CustomRoundProgressBar_total_angle, 270);
        startAngle = typedArray.getInt(R.styleable.CustomRoundProgressBar_start_angle, 0);

        progress = typedArray.getInt(R.styleable.CustomRoundProgressBar_progress, 35);

        progressWidth = typedArray.getDimension(R.styleable.CustomRoundProgressBar_progress_width, 20f);

        progressColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_progress_color, Color.BLUE);


        borderColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_border_color, Color.GRAY);

        borderWidth = typedArray.getDimension(R.styleable.CustomRoundProgressBar_border_width,
                dp2Px(context, 0.3f));

        borderVisible = typedArray.getBoolean(R.styleable.CustomRoundProgressBar_border_visible, true);

        point = typedArray.getResourceId(R.styleable.CustomRoundProgressBar_point, R.mipmap.bai_shi);

        pointProgress = typedArray.getResourceId(R.styleable.CustomRoundProgressBar_point_progress, R.mipmap.hong_shi);

        pointThumb = typedArray.getResourceId(R.styleable.CustomRoundProgressBar_point_thumb, R.mipmap.hong);

        showPoint = typedArray.getBoolean(R.styleable.CustomRoundProgressBar_show_point, false);

        showThumb = typedArray.getBoolean(R.styleable.CustomRoundProgressBar_show_thumb, false);

        clockDirection = typedArray.getBoolean(R.styleable.CustomRoundProgressBar_clock_direction, true);
        typedArray.recycle();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 0.3dp at density 3 gives 0.9 + 0.5 = 1.4, cast to 1.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, so the paint, the bitmaps and halfWidthMax are rebuilt for
        // each new size.
        init(w, h);

    }

    private void init(int w, int h) {
        this.mWidth = w;
        this.mHeight = w;
        mRadius = Math.min(w, h) / 2;
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 圆头

        oval = new RectF();

        ovalBoarder = new RectF();

        halfWidthMax = Math.max(borderWidth/2, progressWidth/2);



        // A start angle of 0 centres the gap at the bottom. Clockwise with totalAngle 270 gives
        // -90 - 135 = -225, sweeping to +45; anticlockwise gives 90 - 45 = 45, sweeping to -225.
        // Both are symmetric about the top at -90. Because startAngle is overwritten with a
        // nonzero value, later size changes take the else branch and keep it.
        if (startAngle == 0){
            //偏移角度（进度条在正中央）
            if (clockDirection){
                startAngle = -90 - totalAngle/2;
                direction = 1;
            } else {
                startAngle = 90 - (360 - totalAngle)/2;
                direction = -1;
            }
        } else {
            direction = clockDirection? 1 : -1;
        }

        float max = 0;
        // Bitmap sizes feed halfWidthMax, so larger markers pull the arc further inward.
        if (showPoint){
            bitmapPoint = BitmapFactory.decodeResource(mContext.getResources(), point);
            pointWidth = bitmapPoint.getWidth();
            pointHeight = bitmapPoint.getHeight();
            max = Math.max(pointWidth, pointHeight);

            bitmapPointProgress = BitmapFactory.decodeResource(mContext.getResources(), pointProgress);
            pointProgressWidth = bitmapPointProgress.getWidth();
            pointProgressHeight = bitmapPointProgress.getHeight();
            float max1 = Math.max(pointProgressWidth, pointProgressHeight);
            max = Math.max(max, max1);

        }

        if (showThumb){
            bitmapThumb = BitmapFactory.decodeResource(mContext.getResources(), pointThumb);
            thumbWidth = bitmapThumb.getWidth();
            thumbHeight = bitmapThumb.getHeight();
            float max1 = Math.max(thumbWidth, thumbHeight);

            max = Math.max(max, max1);

        }
        halfWidthMax = Math.max(halfWidthMax, max/2);

        startPos = new Point(0, 0);
        endPos = new Point(0, 0);
        thumbPos = new Point(0, 0);
    }

    private void calculatePointPos(){
        if (showPoint){

            // x = R + r·cos(a) and y = R + r·sin(a), matching the canvas's clockwise angles with y
            // pointing down. For a = -225 the start point lands at lower left, about (R - 0.707r,
            // R + 0.707r).
            int beginX = (int)(mRadius + (mRadius - halfWidthMax)* Math.cos(-startAngle*1.0f/180*Math.PI));

            int beginY = (int)(mRadius - (mRadius - halfWidthMax)* Math.sin(-startAngle * 1.0f/180 * Math.PI));

            // The end point mirrors the start about the vertical axis and reuses beginY, so it
            // sits on the real arc end only when the arc is symmetric left to right, as with the
            // centred start angle (-225 to +45).
            int endX = (int)(mRadius - (mRadius - halfWidthMax)* Math.cos(-startAngle*1.0f/180*Math.PI));


            startPos.set(beginX, beginY);
            endPos.set(endX, beginY);
        }

        if (showThumb){
            // The thumb angle is progress percent of the way along the arc. With progress 35,
            // totalAngle 270, start -225 and direction 1, it is -225 + 94.5 = -130.5, truncated to
            // -130.
            int angle = (int)(startAngle + progress * 1.0f/100 * totalAngle * direction);
            int centerX = (int)(mRadius + (mRadius - halfWidthMax)* Math.cos(-angle*1.0f/180*Math.PI));
            int centerY = (int)(mRadius - (mRadius - halfWidthMax)* Math.sin(-angle*1.0f/180*Math.PI));

            thumbPos.set(centerX, centerY);
        }



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width, height;
        // Modes other than EXACTLY take half the offered size, e.g. AT_MOST 800 gives 400. Under
        // UNSPECIFIED the offered size may be 0.
        if (widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        } else {
            //默认宽度占据一半可用空间
            width = widthSize/2;
        }

        if (heightMode == MeasureSpec.EXACTLY){
            height = heightSize;
        } else {
            //默认高度占据一半可用空间
            height = heightSize/2;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions are recomputed each frame because progress may have changed since the last
        // draw.
        calculatePointPos();

        drawRing(canvas);

        // The ring is drawn first and the progress arc shares its radius, so the coloured stroke
        // covers the border where they overlap.
        drawProgress(canvas);

        drawPoints(canvas);
    }

    private void drawPoints(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (showPoint){

            canvas.drawBitmap(bitmapPoint,
                    startPos.x-pointWidth/2,
                    startPos.y-pointHeight/2,
                    paint);

            canvas.drawBitmap(bitmapPoint,
                    endPos.x-pointWidth/2,
                    endPos.y-pointHeight/2, paint);

            // Drawn over the start marker at the same centre, so the progress bitmap shows at the
            // arc's start.
            canvas.drawBitmap(bitmapPointProgress,
                    startPos.x-pointProgressWidth/2,
                    startPos.y-pointProgressHeight/2,
                    paint);
        }

        if (showThumb) {
            canvas.drawBitmap(bitmapThumb,
                    thumbPos.x - thumbWidth/2,
                    thumbPos.y - thumbHeight/2,
                    paint);
        }
    }

    private void drawProgress(Canvas canvas) {

        mPaint.setColor(progressColor);

        float proRadius = mRadius - halfWidthMax;

        oval.set(mRadius - proRadius, mRadius - proRadius, mRadius + proRadius, mRadius + proRadius);

        mPaint.setStrokeWidth(progressWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 圆头
        // Sweep is direction × progress% × totalAngle, e.g. 35% of 270 gives 94.5 degrees.
        canvas.drawArc(oval, startAngle, direction * progress * 1.0f/100 * totalAngle, false, mPaint);
    }

    private void drawRing(Canvas canvas) {
        // When hidden, only the progress arc and bitmaps appear.
        if (borderVisible) {
            mPaint.setColor(borderColor);

            float proRadius = mRadius - halfWidthMax;

            ovalBoarder.set(mRadius - proRadius, mRadius - proRadius, mRadius + proRadius, mRadius + proRadius);

            mPaint.setStrokeWidth(borderWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);// 抗锯齿
            mPaint.setStrokeCap(Paint.Cap.ROUND);// 圆头

            canvas.drawArc(ovalBoarder, startAngle, direction * totalAngle, false, mPaint);


        }
    }


    /**
     * postInvalidate lets this be called off the UI thread. The IntRange annotation is only a lint
     * check, so a value like 150 is stored as-is and gives a 405-degree sweep.
     */
    synchronized public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        postInvalidate();
    }


}
