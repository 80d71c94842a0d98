/*
 * Adds a fixed gap under every RecyclerView item by setting only the bottom offset.
 */
package cn.zalvilor.jibuqi.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的竖直间距（dp）
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to pixels with the screen density and truncates, e.g. space 10 at density
        // 2.75 gives 27px.
        outRect.bottom = (int) (space * view.getResources().getDisplayMetrics().density);
    }
}
