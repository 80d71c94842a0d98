/*
 * PagerAdapter that creates a bare ImageView for each page, loads its picture through ImageLoader
 * with a placeholder, and removes the view again in destroyItem. The page view itself serves as
 * the key object, which isViewFromObject compares by identity.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;

import java.util.List;

/**
 * 大图预览页：每页一张图（网址或本地路径），点击与长按交给外部
 */
public class PreviewPageAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    /**
     * Optional; both listeners are read when the gesture happens, so they can be set after the
     * pages exist.
     */
    private OnItemClick onItemClick;
    private OnItemLongClick onItemLongClick;

    public PreviewPageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setTransitionName("tansition_view");
        // R.mipmap.holder shows while the picture loads and also when the load fails.
        ImageLoader.getInstance().showImage(context, urls.get(position), R.mipmap.holder, image);
        image.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick();
            }
        });
        image.setOnLongClickListener(v -> {
            if (onItemLongClick != null) {
                // Uses the position captured when the page was built and reads that entry from
                // urls at click time.
                onItemLongClick.onItemLongClick(position, urls.get(position));
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClick {
        void onItemClick();
    }

    public interface OnItemLongClick {
        void onItemLongClick(int index, String path);
    }
}
