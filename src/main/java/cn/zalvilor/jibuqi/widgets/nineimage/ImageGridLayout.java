/*
 * Places image views in a three-column grid of equal squares with a fixed gap. setUrlList stores
 * the URLs and rebuilds one child per URL. onMeasure sizes the cells from the width, and onLayout
 * places the children row by row using each child's measured size. A click reports the index, the
 * URL and a copy of the shown list.
 */
package cn.zalvilor.jibuqi.widgets.nineimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：三列正方形格子；不显示全部时最多九张
 */
public class ImageGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int gap;
    private boolean showAll;
    private final ArrayList<String> urls = new ArrayList<>();
    private OnImageClickListener onImageClickListener;

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels and truncated; at density 2.75 that gives 11 px.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Read only when setUrlList runs, so it must be set before the list.
     */
    public void setIsShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * null 或空列表时不显示图片
     */
    public void setUrlList(List<String> list) {
        urls.clear();
        if (list != null) {
            // Without showAll only the first nine are kept, so twelve URLs give nine cells.
            urls.addAll(showAll ? list : list.subList(0, Math.min(9, list.size())));
        }
        removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().showImage(getContext(), urls.get(i), R.mipmap.holder, image);
            image.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    // The listener receives a new list, so changing it leaves the grid's own list
                    // as it is.
                    onImageClickListener.onImageClick(position, urls.get(position), new ArrayList<>(urls));
                }
            });
            addView(image);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 330, no padding and gap 11 give (330 − 22) / 3 = 102 per cell; leftover
        // pixels from the division are dropped.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Rows are rounded up, so seven images take three rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Seven images with cell 102 and gap 11 give 3 × 102 + 2 × 11 = 328, plus vertical
        // padding; with no images the height is 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cell = getChildAt(i).getMeasuredWidth();
            // Column is i % 3 and row is i / 3; the fifth child (i = 4) sits at column 1, row 1,
            // so with cell 102 and gap 11 its left and top are padding + 113.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String url, List<String> urlList);
    }
}
