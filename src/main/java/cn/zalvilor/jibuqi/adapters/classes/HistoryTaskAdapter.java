/*
 * Lists notices as task history rows, each with the notice content and its creation time turned
 * into relative text by FriendlyDateUtil; there is no click handling or state beyond the
 * BaseAdapter data.
 */
package cn.zalvilor.jibuqi.adapters.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.utils.FriendlyDateUtil;

import java.util.ArrayList;

public class HistoryTaskAdapter extends BaseAdapter<NoticeBean, HistoryTaskAdapter.TaskViewHolder> {
    public HistoryTaskAdapter(Context context, ArrayList<NoticeBean> mData) {
        super(context, mData);
    }

    @Override
    protected HistoryTaskAdapter.TaskViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_task, parent, false));
    }

    @Override
    protected void setView(int position, NoticeBean item, HistoryTaskAdapter.TaskViewHolder holder) {
        // A null entry returns early, so a recycled row keeps the text it had before.
        if (item == null) {
            return;
        }
        String content = item.getContent();
        String time = item.getCreated_at();
        // created_at is passed to friendly_time as received, so its format must be one that
        // utility parses.
        time = FriendlyDateUtil.friendly_time(time);

        holder.contentTv.setText(content);
        holder.createTimeTv.setText(time);
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv, createTimeTv;

        public TaskViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.contentTv);
            createTimeTv = itemView.findViewById(R.id.createTimeTv);
        }
    }
}
