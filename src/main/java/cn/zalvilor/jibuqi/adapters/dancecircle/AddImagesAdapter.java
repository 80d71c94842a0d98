/*
 * Backs a grid for picking up to nine images. Each chosen path gets a cell with a preview and a
 * delete button, and while fewer than nine are held one trailing cell shows an add button. Add and
 * delete taps go to an OnAddImagesClickListener, which owns changing the list, while a preview tap
 * opens ShowBigImageActivity at that index. After setList or any change to the list, the owner
 * must notify the adapter so the count is updated.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.ui.dancecircle.ShowBigImageActivity;

import java.util.ArrayList;
import java.util.List;

public class AddImagesAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> datas;

    public AddImagesAdapter(Context context, List<String> images) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount starts at 1, just the add cell.
        this.datas = images == null ? new ArrayList<>() : images;
    }

    public void setList(List<String> list) {
        datas = list;
    }


    @Override
    public int getCount() {
        // Below nine images one add cell is appended, so 3 paths give 4 cells; at 9 paths the add
        // cell goes away and the count stays 9.
        if (datas.size() < 9) {
            return (datas.size() + 1);
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so its position is returned instead.
        if (position < datas.size()) {
            return datas.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dance_active_image, null);
        }
        ImageView image = convertView.findViewById(R.id.image);
        ImageView imageDelIV = convertView.findViewById(R.id.imageDelIV);
        ImageView action_img = convertView.findViewById(R.id.action_img);

        // All three views are hidden first because a recycled convertView may come from either
        // kind of cell; the branch below shows only what this position needs.
        imageDelIV.setVisibility(View.GONE);
        action_img.setVisibility(View.GONE);
        image.setVisibility(View.GONE);

        // A position equal to the size is the trailing add cell, which exists only while fewer
        // than nine paths are held.
        if (position == datas.size()) {
            action_img.setVisibility(View.VISIBLE);
            action_img.setOnClickListener(v -> {

                //add new Image
                if (onAddImagesClickListener != null) {
                    onAddImagesClickListener.onAddImagesClick();
                }
            });
        } else {
            image.setVisibility(View.VISIBLE);
            imageDelIV.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().showSelectImage(mContext, datas.get(position), R.mipmap.default_touxiang, image);
            imageDelIV.setOnClickListener(v -> {

                //delete Image
                if (onAddImagesClickListener != null) {
                    // The adapter removes nothing itself; the listener must change the list and
                    // refresh the grid, using the index captured at bind time.
                    onAddImagesClickListener.onDelImageClick(position);
                }
            });
        }

        // Opens the whole list at this index with the tapped image as the shared element; this
        // needs mContext to be an AppCompatActivity and datas an ArrayList, or the casts fail.
        image.setOnClickListener(v -> {
            //show big Image
            ShowBigImageActivity.startWithElement((AppCompatActivity) mContext, (ArrayList<String>) datas, position, image);
        });

        return convertView;
    }

    public interface OnAddImagesClickListener {
        void onAddImagesClick();

        void onDelImageClick(int position);
    }

    /**
     * Optional; add and delete taps are ignored while it is null.
     */
    private OnAddImagesClickListener onAddImagesClickListener;

    public void setOnAddImagesClickListener(OnAddImagesClickListener onAddImagesClickListener) {
        this.onAddImagesClickListener = onAddImagesClickListener;
    }
}
