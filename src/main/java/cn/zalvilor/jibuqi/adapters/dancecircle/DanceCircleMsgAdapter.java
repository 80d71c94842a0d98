/*
 * Binds dance-circle message rows: the reviewing member's avatar and nickname, the message
 * content, a friendly creation time and, when the related trend has an image, its thumbnail.
 * setView reads everything from one DanceCircleMsgBean and resets the avatar, name and thumbnail
 * before filling them. A tap on the row opens ActDetailActivity for that trend.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.ui.dancecircle.ActDetailActivity;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.util.ArrayList;

public class DanceCircleMsgAdapter extends BaseAdapter<DanceCircleMsgBean, DanceCircleMsgAdapter.ViewHolder> {
    public DanceCircleMsgAdapter(Context context, ArrayList<DanceCircleMsgBean> mData) {
        super(context, mData);
    }

    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dance_circle_msg, parent, false));
    }

    @Override
    protected void setView(int position, DanceCircleMsgBean item, ViewHolder holder) {
        // item is dereferenced without a check, so mData must not hold null entries.
        String content = item.getContent();
        String createTime = item.getCreated_at();
        createTime = FriendlyDateUtil.friendly_time(createTime);
        DanceCircleMsgBean.MemberBean reviewMember = item.getReview_member();
        // The avatar is reset first and the name emptied with no review_member, so a recycled row
        // never keeps the last author's.
        holder.iv_cover.setImageResource(R.mipmap.default_touxiang);
        holder.nickNameTV.setText("");
        if (reviewMember != null) {
            String headImg = reviewMember.getHeadimg();
            String nickName = reviewMember.getNickname();
            holder.nickNameTV.setText(nickName);
            if (!TextUtils.isEmpty(headImg)) {
                ImageLoader.getInstance().showImage(context, headImg, R.mipmap.default_touxiang, holder.iv_cover);
            }
        }
        // The thumbnail starts hidden on each bind and is shown only when the trend exists and its
        // image is non-empty, so a recycled row never shows the previous message's picture.
        holder.thumbIV.setVisibility(View.GONE);
        DanceCircleMsgBean.TrendBean trendBean = item.getTrend();
        if (trendBean != null) {
            String thumbImg = trendBean.getImage();
            // Logs each thumbnail URL, including null, through MLog with no throwable.
            MLog.e("thumbImg = " + thumbImg, null);
            if (!TextUtils.isEmpty(thumbImg)) {
                holder.thumbIV.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().showImage(context, thumbImg, R.mipmap.default_touxiang, holder.thumbIV);
            }
        }
        // content goes to the view as is; a null content shows as empty text.
        holder.contentTV.setText(content);
        holder.createTimeTV.setText(createTime);

        // The trend is captured at bind time. With no trend the tap does nothing; otherwise
        // ActDetailActivity gets its id as the int extra trend_id, so trend 42 sends trend_id=42.
        holder.rootView.setOnClickListener(v -> {
            if (trendBean == null) return;
            int trend_id = trendBean.getId();
            Intent intent = new Intent(context, ActDetailActivity.class);
            intent.putExtra("trend_id", trend_id);
            context.startActivity(intent);
        });

    }

    /**
     * Keeps the inflated row as rootView so the whole row takes the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private CircleImageView iv_cover;
        private TextView nickNameTV;
        private ImageView thumbIV;
        private TextView contentTV;
        private TextView createTimeTV;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            iv_cover = view.findViewById(R.id.iv_cover);
            nickNameTV = view.findViewById(R.id.nickNameTV);
            contentTV = view.findViewById(R.id.contentTV);
            createTimeTV = view.findViewById(R.id.createTimeTV);
            thumbIV = view.findViewById(R.id.thumbIV);
        }
    }
}
