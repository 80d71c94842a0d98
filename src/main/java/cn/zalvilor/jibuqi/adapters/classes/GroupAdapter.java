/*
 * Lists classes in a RecyclerView. Each row shows the class name, member count and portrait, plus
 * the latest notice with a friendly creation time when there is one. A tap on a row hands its
 * GroupBean to the OnAdapterItemClick callback. The callback is read at click time, so it can be
 * set after binding.
 */
package cn.zalvilor.jibuqi.adapters.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter<GroupBean, GroupAdapter. ViewHold> {


    private String lastKey;
    private OnAdapterItemClick adapterItemClick;

    public GroupAdapter(Context context, ArrayList<GroupBean> mData) {
        super(context, mData);
    }

    @Override
    protected GroupAdapter. ViewHold getCustomHolder(ViewGroup parent, int viewType) {
        return new GroupAdapter.ViewHold(LayoutInflater.from(context).inflate(R.layout.layout_class_item, parent, false));
    }

    @Override
    protected void setView(int position, GroupBean bean, GroupAdapter. ViewHold holder) {
        // Rows whose bean or name is null return before any view is touched, so the holder is left
        // as it was last bound, click handler included.
        if (bean == null || bean.getName() == null) return;

        // This adapter always hides the section title view from the layout.
        holder.tv_item_title.setVisibility(View.GONE);
        holder.className.setText(bean.getName());
        // The member count is wrapped as "(共N人)"; for example, 12 members gives "(共12人)".
        holder.classMember.setText("(共" + bean.getMember_count() + "人)");

        // Reset to the default picture first, so a recycled row without a portrait URL does not
        // keep an earlier class's image.
        holder.classPic.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(bean.getPortrait())) {
            ImageLoader.getInstance().showImage(context, bean.getPortrait(), R.mipmap.default_touxiang, holder.classPic);
        }
        NoticeBean noticeBean = bean.getNotice();
        // With no notice the whole notice block is hidden. Otherwise the block shows the notice
        // content and its created_at passed through FriendlyDateUtil.friendly_time.
        if(noticeBean==null){
            holder.classNoticeLayout.setVisibility(View.GONE);
        }else{
            holder.classNoticeLayout.setVisibility(View.VISIBLE);
            String title = noticeBean.getContent();
            String created_at = noticeBean.getCreated_at();
            created_at = FriendlyDateUtil.friendly_time(created_at);
            holder.create_time.setText(created_at);
            holder.noticeContentTv.setText(title);

        }


        // A fresh listener per bind captures this row's bean, and the callback field is checked at
        // click time.
        holder.rootView.setOnClickListener(view -> {
            if (adapterItemClick != null) {
                adapterItemClick.onItemClick(bean);
            }
        });
    }


    /**
     * Finds the row views once per inflated layout; tv_item_title is looked up but only ever
     * hidden here.
     */
    public class ViewHold extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_item_title;
        ImageView classPic;
        TextView className;
        TextView classMember;
        LinearLayout classNoticeLayout;
        TextView create_time;
        TextView noticeContentTv;


        public ViewHold(View itemView) {
            super(itemView);

            rootView = itemView;
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            classPic = (ImageView) itemView.findViewById(R.id.iv_cover);
            className = (TextView) itemView.findViewById(R.id.tv_name);
            classMember = (TextView) itemView.findViewById(R.id.tv_data);
            classNoticeLayout = (LinearLayout) itemView.findViewById(R.id.classNoticeLayout);
            create_time=itemView.findViewById(R.id.create_time);
            noticeContentTv=itemView.findViewById(R.id.noticeContentTv);
        }
    }

    public void setAdapterItemClick(OnAdapterItemClick itemClick) {
        this.adapterItemClick = itemClick;
    }

    public interface OnAdapterItemClick {
        void onItemClick(GroupBean bean);

    }
}
