/*
 * Binds a list of followed members: avatar, nickname, total time, calories and steps, plus a
 * follow button whose text and background reflect is_follow. Follow taps go to an optional
 * OnFollowClickListener. Taps on the name or avatar open UserInfoActivity directly for that
 * member.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.FollowBean;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.util.ArrayList;

public class FollowListAdapter extends BaseAdapter<FollowBean, FollowListAdapter.ViewHolder> {
    public FollowListAdapter(Context context, ArrayList<FollowBean> mData) {
        super(context, mData);
    }

    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_follows, parent, false));
    }

    @Override
    protected void setView(int position, FollowBean item, ViewHolder holder) {
        String nickName = item.getNickname();
        String headImg = item.getHeadimg();
        int kCal = item.getTotal_kcal();
        String step = item.getTotal_step();
        String time = item.getTotal_time();
        holder.tv_name.setText(nickName);
        // Reset to the default avatar first, so a member without headimg never keeps the image the
        // recycled view last showed.
        holder.iv_user.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader.getInstance().showImage(context, headImg, R.mipmap.default_touxiang, holder.iv_user);
        }
        // total_time arrives as text. Null or empty gives 0, while anything Integer.parseInt can't
        // read, such as 12.5, throws NumberFormatException during binding.
        int timeCount = 0;
        if (!TextUtils.isEmpty(time)) {
            timeCount = Integer.parseInt(time);
        }
        // Concatenating with an empty string turns whatever getDistanceTime returns into the
        // String set on the view.
        holder.tv_time.setText("" + GroupMemberUtil.getDistanceTime(timeCount));

        // A total_kcal of 350 shows 350大卡; step is appended as text, so 8000 shows 8000步.
        holder.kCalTV.setText(String.valueOf(kCal) + "大卡");
        holder.tv_step.setText(step + "步");

        // is_follow 1 shows 已关注 on icon_follow_bg; any other value shows 关注 on icon_add_follow.
        // Both text and background are set in each branch, so recycled rows never mix states.
        if (item.getIs_follow() == 1) {
            holder.tv_zan.setText("已关注");
            holder.tv_zan.setBackgroundResource(R.mipmap.icon_follow_bg);
        } else {
            holder.tv_zan.setText("关注");
            holder.tv_zan.setBackgroundResource(R.mipmap.icon_add_follow);
        }
        // Unlike the display above, the click reads is_follow from the bean at tap time, so a
        // change to the bean before rebinding is passed along.
        holder.tv_zan.setOnClickListener(v -> {
            if (onFollowClickListener != null) {
                onFollowClickListener.onFollowClick(item.getMember_id(), item.getIs_follow());
            }
        });

        // Name and avatar taps skip the listener and open UserInfoActivity for the member straight
        // from the adapter's context.
        holder.tv_name.setOnClickListener(v -> {
            UserInfoActivity.startUserInfo(context, item.getMember_id());
        });

        holder.iv_user.setOnClickListener(v -> {
            UserInfoActivity.startUserInfo(context, item.getMember_id());
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_user;
        private TextView tv_name;
        private TextView kCalTV;
        private TextView tv_step;
        private TextView tv_time;
        private TextView tv_zan;

        public ViewHolder(View view) {
            super(view);
            iv_user = (CircleImageView) view.findViewById(R.id.iv_user);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            kCalTV = (TextView) view.findViewById(R.id.kCalTV);
            tv_step = (TextView) view.findViewById(R.id.tv_step);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
        }
    }

    /**
     * Optional; while it is null, follow taps do nothing.
     */
    private OnFollowClickListener onFollowClickListener;

    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
    }

    /**
     * follow receives item.getIs_follow() as read when the button is tapped.
     */
    public interface OnFollowClickListener {
        void onFollowClick(int member_id, int follow);
    }
}
