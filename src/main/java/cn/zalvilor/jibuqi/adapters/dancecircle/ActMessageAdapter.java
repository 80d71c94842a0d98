/*
 * Shows the comment messages of an activity. Each row gives the author's avatar, a relative
 * creation time and HTML text from a string resource naming the author, the replied-to member if
 * any, and the content. The current user's id, read once when the adapter is built, decides for
 * each row whether the action label reads delete or reply. Label clicks go through
 * ActMessageClickListener into onReplyOrDeleteClick, and both that and row taps end at the
 * OnMessageClick callback set by the owner. Tapping the avatar opens that member's profile.
 */
package cn.zalvilor.jibuqi.adapters.dancecircle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;
import cn.zalvilor.jibuqi.widgets.CircleImageView;

import java.util.ArrayList;

public class ActMessageAdapter extends BaseAdapter<ActiveMessageBean, RecyclerView.ViewHolder> {
    /**
     * Read once at construction, so rows are compared with the user who was logged in when the
     * adapter was made.
     */
    private String memberId = UserInfoService.getInstance().getUid();

    public ActMessageAdapter(Context context, ArrayList<ActiveMessageBean> mData) {
        super(context, mData);

    }

    @Override
    protected RecyclerView.ViewHolder getCustomHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_act_detail_message, parent, false);
        return new ActZanViewHolder(itemView);
    }

    @Override
    protected void setView(int position, ActiveMessageBean item, RecyclerView.ViewHolder holder) {
        // The cast holds because getCustomHolder only creates ActZanViewHolder.
        ActZanViewHolder mHolder = (ActZanViewHolder) holder;
        String createTime = item.getCreated_at();
        createTime = FriendlyDateUtil.friendly_time(createTime);
        mHolder.createTimeTV.setText(createTime);

        ActiveMessageBean.MemberBean memberBean = item.getMember();
        // The time is set before this check, so without a member only the time changes and the
        // rest of the row stays as it was.
        if (memberBean == null) {
            return;
        }
        String nickName = memberBean.getNickname();
        String headImg = memberBean.getHeadimg();
        int id = memberBean.getId();
        // The numeric id becomes a string so it can be compared with memberId, which
        // UserInfoService supplies as a string.
        String mId = String.valueOf(id);
        mHolder.iv_cover.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(headImg)) {
            ImageLoader.getInstance().showImage(context, headImg, R.mipmap.default_touxiang, mHolder.iv_cover);
        }

        String content = item.getContent();
        ActiveMessageBean.MemberBean reviewBean = item.getReply_member();
        String name;
        // With a reply target, text_review gets three arguments (author, replied-to name,
        // content); otherwise text_review_1 gets two. The result goes through Html.fromHtml, so
        // markup inside these values is rendered.
        if (reviewBean != null) {
            String reName = reviewBean.getNickname();
            name = context.getResources().getString(R.string.text_review, nickName, reName, content);
        } else {
            name = context.getResources().getString(R.string.text_review_1, nickName, content);
        }
        mHolder.contentTV.setText(Html.fromHtml(name));

        // Own messages get a delete label and others a reply label; onReplyOrDeleteClick repeats
        // the same comparison at click time.
        if (TextUtils.equals(mId, memberId)) {
            mHolder.reViewTV.setText("删除");
        } else {
            mHolder.reViewTV.setText("回复");
        }

        mHolder.reViewTV.setOnClickListener(new ActMessageClickListener(this, mId, item, id, nickName));

        // Tapping the body of one's own message does nothing; for anyone else it asks to reply to
        // the author.
        mHolder.rootView.setOnClickListener(v -> {
            if (TextUtils.equals(mId, memberId)) {
                return;
            } else {
                if (onMessageClick != null) {
                    onMessageClick.onReviewClick(id, nickName);
                }
            }
        });

        mHolder.iv_cover.setOnClickListener(v -> UserInfoActivity.startUserInfo(context, id));
    }

    /**
     * The reply/delete click, called by ActMessageClickListener with the values of its bind.
     */
    static void onReplyOrDeleteClick(ActMessageAdapter adapter, String mId, ActiveMessageBean item, int id, String nickName, View v) {
        // Delete passes the message's own id from item.getId(), while reply passes the author's
        // member id and nickname.
        if (TextUtils.equals(mId, adapter.memberId)) {
            if (adapter.onMessageClick != null) {
                adapter.onMessageClick.onDelClick(item.getId());
            }
        } else {
            if (adapter.onMessageClick != null) {
                adapter.onMessageClick.onReviewClick(id, nickName);
            }
        }
    }

    public class ActZanViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private CircleImageView iv_cover;
        private TextView contentTV;
        private TextView createTimeTV;
        private TextView reViewTV;

        public ActZanViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_cover = itemView.findViewById(R.id.iv_cover);
            contentTV = itemView.findViewById(R.id.contentTV);
            createTimeTV = itemView.findViewById(R.id.createTimeTV);
            reViewTV = itemView.findViewById(R.id.reViewTV);
        }
    }

    public void setOnMessageClick(OnMessageClick onMessageClick) {
        this.onMessageClick = onMessageClick;
    }

    /**
     * Optional; every use checks it for null first.
     */
    private OnMessageClick onMessageClick;

    public interface OnMessageClick {
        /**
         * memberId is the author being replied to, while onDelClick receives the message id.
         */
        void onReviewClick(int memberId, String nickName);

        void onDelClick(int id);
    }
}
