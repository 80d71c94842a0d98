/*
 * Binds a numbered list of dance music tracks and highlights at most one of them.
 * setSelectPosition stores the index and redraws every row, and convert compares each row's index
 * against it to swap the track number for a play icon and recolour the name.
 */
package cn.zalvilor.jibuqi.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.base.CommonAdapter;
import cn.zalvilor.jibuqi.adapters.base.ViewHolder;
import cn.zalvilor.jibuqi.models.music.DanceMusicBean;

import java.util.List;

public class MusicAdapter extends CommonAdapter<DanceMusicBean> {


    /**
     * Index of the highlighted row. The initial -1 matches no row, since row indices start at 0.
     */
    int selectPosition = -1;

    public MusicAdapter(Context context, int layoutId, List<DanceMusicBean> mBeanList) {
        super(context, layoutId, mBeanList);
    }

    @Override
    public void convert(ViewHolder holder,DanceMusicBean danceMusicBean,int i) {
        // The shown number is one-based, so row 0 reads "1". A null or empty name falls back to a
        // fixed title.
        holder.setText(R.id.tv_num, i + 1 + "").setText(R.id.tv_name, !TextUtils.isEmpty(danceMusicBean.getName()) ? danceMusicBean.getName() : "Cha Cha Fever");
        TextView textView = holder.getView(R.id.tv_name);
        // Both branches set the icon, number and colour, so a recycled row never keeps the
        // highlight of its previous item.
        if (selectPosition == i) {
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_num).setVisibility(View.GONE);
            textView.setTextColor(Color.parseColor("#FF5C33"));
        } else {
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    /**
     * Replaces the selection; -1 clears it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
