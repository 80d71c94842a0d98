/*
 * Lists the members who liked an activity, each row showing nickname, avatar and total kcal.
 * Tapping the avatar opens that member's profile. A row whose entry has no member is cleared
 * instead of bound.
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
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.util.ArrayList;

public class ActZanAdapter extends BaseAdapter<ActiveZanBean, RecyclerView.ViewHolder> {


    public ActZanAdapter(Context context, ArrayList<ActiveZanBean> mData) {
        super(context, mData);

    }

    @Override
    protected RecyclerView.ViewHolder getCustomHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_act_detail_zan, parent, false);
        return new ActZanViewHolder(itemView);
    }

    @Override
    protected void setView(int position, ActiveZanBean item, RecyclerView.ViewHolder holder) {
        String create_at = item.getCreated_at();
        create_at = FriendlyDateUtil.friendly_time(create_at);

        ActiveZanBean.MemberBean memberBean = item.getMember();
        // Without a member the row is emptied, so a recycled holder shows and opens no previous
        // member.
        if (memberBean == null) {
            // The cast is valid because getCustomHolder only builds ActZanViewHolder.
            ActZanViewHolder empty = (ActZanViewHolder) holder;
            empty.nameTV.setText("");
            empty.calTV.setText("");
            empty.iv_cover.setImageResource(R.mipmap.default_touxiang);
            // The avatar listener is removed too, so tapping a cleared row opens nothing.
            empty.iv_cover.setOnClickListener(null);
            return;
        }
        String nickName = memberBean.getNickname();
        String headImg = memberBean.getHeadimg();
        // Shown with the 卡 suffix, so a total of 250 becomes "250卡".
        int kcal = memberBean.getTotal_kcal();

        ActZanViewHolder mHolder = (ActZanViewHolder) holder;
        mHolder.nameTV.setText(nickName);
        // Reset to the default avatar first, so a member with no head image never shows the
        // previous member's picture on a recycled view.
        mHolder.iv_cover.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader.getInstance().showImage(context, headImg, R.mipmap.default_touxiang, mHolder.iv_cover);
        }

        mHolder.calTV.setText(kcal + "卡");

        // The lambda captures this bind's memberBean, so the profile opened is the member bound
        // here.
        mHolder.iv_cover.setOnClickListener(v -> UserInfoActivity.startUserInfo(context, memberBean.getId()));
    }

    public class ActZanViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_cover;
        private TextView nameTV;
        private TextView calTV;
        private TextView zanTV;

        public ActZanViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            nameTV = itemView.findViewById(R.id.nameTV);
            calTV = itemView.findViewById(R.id.calTV);
            zanTV = itemView.findViewById(R.id.zanTV);
        }
    }
}
