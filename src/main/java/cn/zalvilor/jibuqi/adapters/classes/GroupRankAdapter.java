/*
 * Binds group rank entries to RecyclerView rows. Each row shows avatar, name, a time text from
 * GroupMemberUtil, steps, kcal, a 1-based rank number with its own colour for the top three, and a
 * like icon with its count. The owner sets rankType through setRankType, which decides how the
 * like icon is chosen. It also registers an OnZanClickListener, which gets an updateMySelf report
 * on each bind and each tap on the like icon. Taps on avatar or name open UserInfoActivity for
 * that member.
 */
package cn.zalvilor.jibuqi.adapters.classes;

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
import cn.zalvilor.jibuqi.bean.api.GroupRankItemBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;

import java.util.ArrayList;

public class GroupRankAdapter extends BaseAdapter<GroupRankItemBean, GroupRankAdapter.ViewHolder> {
    /**
     * Compared with Constants.RANK_TYPE_DAY in setView and stays 0 until setRankType is called, so
     * set it before binding or notify the adapter afterwards.
     */
    private int rankType;

    public GroupRankAdapter(Context context, ArrayList<GroupRankItemBean> mData) {
        super(context, mData);
    }

    @Override
    protected GroupRankAdapter.ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_class_rank_item_v2, parent, false));
    }

    /**
     * A null item returns at once, leaving the row with whatever it showed before.
     */
    @Override
    protected void setView(int position, GroupRankItemBean item, GroupRankAdapter.ViewHolder holder) {
        if (item == null) {
            return;
        }

        // Reset to the default avatar first, so a recycled row without an avatar address does not
        // keep another member's picture.
        holder.iv_user.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(item.getMember_headimg())) {
            ImageLoader.getInstance().showImage(context, item.getMember_headimg(), R.mipmap.default_touxiang, holder.iv_user);
        }

        holder.tv_name.setText(item.getMember_name());
        holder.tv_time.setText("" + GroupMemberUtil.getDistanceTime(item.getTime()));
        holder.tv_step.setText(item.getStep() + "步");
        holder.rank_number_min.setText(item.getKcal() + "大卡");
        // The rank is the list position plus one, so the order of mData is the ranking; position 2
        // shows "3" in the number3 colour.
        holder.rank_number.setText("" + (position + 1));
        // The default colour is applied first because a recycled row may still carry a top-three
        // colour; only positions 0, 1 and 2 override it.
        holder.rank_number.setTextColor(context.getResources().getColor(R.color.number_def));
        if (position == 0) {
            holder.rank_number.setTextColor(context.getResources().getColor(R.color.number1));
        }
        if (position == 1) {
            holder.rank_number.setTextColor(context.getResources().getColor(R.color.number2));
        }
        if (position == 2) {
            holder.rank_number.setTextColor(context.getResources().getColor(R.color.number3));
        }

        // On the day ranking the icon follows whether the current user liked this entry (is_thumb
        // 1). On other rankings it only shows whether the entry has any likes, so thumb_count 3
        // shows ic_zan_click even when is_thumb is 0.
        if (rankType == Constants.RANK_TYPE_DAY) {
            if (item.getIs_thumb() == 1) {
                holder.iv_zan.setImageResource(R.mipmap.ic_zan_click);
            } else {
                holder.iv_zan.setImageResource(R.mipmap.ic_zan_def);
            }
        } else {
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_click);
            if (item.getThumb_count() == 0) {
                holder.iv_zan.setImageResource(R.mipmap.ic_zan_def);
            }
        }

        // Runs on every bind, so the listener hears it again each time a row scrolls into view,
        // possibly many times for the same member.
        if (onZanClickListener != null) {
            onZanClickListener.updateMySelf(item.getIs_thumb(), "" + item.getMember_id());
        }
        holder.tv_zan.setText("" + item.getThumb_count());
        // The handler reports the position and is_thumb captured at bind time; a changed is_thumb
        // reaches the listener only after the row is rebound.
        holder.iv_zan.setOnClickListener(view -> {
            if (onZanClickListener != null) {
                onZanClickListener.onZanClick(position, item.getIs_thumb(), "" + item.getMember_id());
            }
        });

        holder.iv_user.setOnClickListener(v -> UserInfoActivity.startUserInfo(context, item.getMember_id()));
        holder.tv_name.setOnClickListener(v -> UserInfoActivity.startUserInfo(context, item.getMember_id()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rank_number, tv_name, rank_number_min, tv_step, tv_time, tv_zan;
        ImageView iv_user, iv_zan;

        public ViewHolder(View view) {
            super(view);
            rank_number = view.findViewById(R.id.rank_number);
            tv_name = view.findViewById(R.id.tv_name);
            rank_number_min = view.findViewById(R.id.rank_number_min);
            tv_step = view.findViewById(R.id.tv_step);
            tv_time = view.findViewById(R.id.tv_time);
            tv_zan = view.findViewById(R.id.tv_zan);
            iv_user = view.findViewById(R.id.iv_user);
            iv_zan = view.findViewById(R.id.iv_zan);
        }
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * 自定义一个点赞回调接口
     */
    public interface OnZanClickListener {
        /**
         * iszan carries the item's is_thumb, and memberId its member_id as a string.
         */
        void onZanClick(int position, int iszan, String memberId);

        void updateMySelf(int iszan, String memberId);
    }

    /**
     * Null until setOnZanClickListener is called; each use checks for null, so the adapter works
     * without one.
     */
    private GroupRankAdapter.OnZanClickListener onZanClickListener;

    public void setOnZanClickListener(GroupRankAdapter.OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }
}
