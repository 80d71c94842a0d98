/*
 * Fills step ranking rows on the same layout_rank_item layout as the sign-in ranking. Each row has
 * an avatar, a gender icon, a nickname, a rank and the total step count followed by the unit 步.
 */
package cn.zalvilor.jibuqi.adapters.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.RankItemBean;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.util.ArrayList;

public class StepRankAdapter extends BaseAdapter<RankItemBean,StepRankAdapter.ViewHolder> {

    public StepRankAdapter(Context context, ArrayList<RankItemBean> mData) {
        super(context, mData);
    }

    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_rank_item,parent,false));
    }

    @Override
    protected void setView(int position, RankItemBean item, StepRankAdapter.ViewHolder holder) {
        // A null entry returns early and leaves the row unbound.
        if(item == null){
            return;
        }
        // Reset to the default avatar first; with no avatar address the image is not loaded, and
        // a recycled row would keep whatever image it showed before.
        holder.ivCover.setImageResource(R.mipmap.default_touxiang);
        if(!TextUtils.isEmpty(item.getHeadimg())){
            // The default avatar is also passed as the loader's placeholder, so it shows while the
            // image loads.
            ImageLoader.getInstance().showImage(context,item.getHeadimg(), R.mipmap.default_touxiang,holder.ivCover);
        }

        // Gender 0 gets the nv icon. Any other value gets the nan icon.
        holder.ivGander.setImageResource(item.getGender() == 0 ? R.mipmap.nv : R.mipmap.nan);

        holder.tvName.setText(item.getNickname());
        // Appending an empty string turns the rank into text before setText.
        holder.tvRank.setText(item.getRanking()+"" );
        // The step total goes into the same figure column that the sign-in list uses for days. It
        // is passed to setText as it is, with no conversion.
        holder.tvData.setText(item.getTotal_step());
        // The unit label that follows the step count.
        holder.tvUniom.setText("步");
    }

    /**
     * Static, unlike the sign-in holder, so it holds no reference to an adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvRank;
        CircleImageView ivCover;
        TextView tvName;
        ImageView ivGander;
        TextView tvData;
        TextView tvUniom;

        public ViewHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tv_rank);
            ivCover = view.findViewById(R.id.iv_cover);
            tvName = view.findViewById(R.id.tv_name);
            ivGander = view.findViewById(R.id.iv_gander);
            tvData = view.findViewById(R.id.tv_data);
            tvUniom = view.findViewById(R.id.tv_uniom);
        }
    }
}
