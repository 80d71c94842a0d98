/*
 * Lists a group's members in a RecyclerView under pinyin-initial headers, with avatar, nickname
 * and id on each row. When the adapter is built with isDelMember true, ordinary members other than
 * the current user get a checkbox. The adapter keeps the checked ids in a set and reports each
 * change to the OnDelStateChangeListener. Tapping the avatar or the name opens that member's
 * profile, with the id parsed as an integer.
 */
package cn.zalvilor.jibuqi.adapters.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AllMemberAdapter extends BaseAdapter<GroupMemberBean, AllMemberAdapter.ViewHolder> {

    /**
     * Pinyin initials of the row above the one being bound. A header is shown only when they
     * change.
     */
    private String lastPinyin;

    /**
     * Ids of the members checked for removal, so a recycled row shows its own member's state.
     */
    private final Set<String> checkedIds = new HashSet<>();

    /**
     * Fixed at construction; decides whether removal checkboxes may appear at all.
     */
    private boolean isDelMember;

    private OnDelStateChangeListener onDelStateChangeListener;

    public AllMemberAdapter(Context context, ArrayList<GroupMemberBean> mData, boolean isDelMember) {
        super(context, mData);
        this.isDelMember = isDelMember;
    }

    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_all_member_item, parent, false));
    }

    @Override
    protected void setView(int position, GroupMemberBean item, ViewHolder holder) {

        if (item == null) return;
        // The default avatar is set first, so a member without a URL does not show a recycled
        // row's image.
        holder.iv_user.setImageResource(R.mipmap.default_touxiang);
        if (!TextUtils.isEmpty(item.getHeadimg())) {
            ImageLoader.getInstance().showImage(context, item.getHeadimg(), R.mipmap.default_touxiang, holder.iv_user);
        }
        // The header is hidden first so a recycled row does not keep it when the initials match
        // the previous one.
        holder.tv_pinyin.setVisibility(View.GONE);
        // The header depends only on the entry before this one in mData. Row 0 shows its header
        // unless its own pinyin is null. For example, initials A, A, B show headers on rows 0 and
        // 2. The headers group rows only if mData is ordered by pinyin.
        lastPinyin = position > 0 && mData.get(position - 1) != null ? mData.get(position - 1).getPinyin() : null;
        if (!TextUtils.equals(lastPinyin, item.getPinyin())) {
            lastPinyin = item.getPinyin();
            holder.tv_pinyin.setVisibility(View.VISIBLE);
            holder.tv_pinyin.setText(item.getPinyin());
        }
        // For a manager the header text becomes 管理员 instead of the initials, which shows only when
        // the header is visible. The name is set the same way in both branches.
        if (TextUtils.equals("manager", item.getRole())) {
            holder.tv_pinyin.setText("管理员");
            holder.tv_name.setText(item.getNickname());
        } else {
            holder.tv_name.setText(item.getNickname());
        }
        holder.tv_id.setText("ID:" + item.getMember_id());
        // Hidden by default, so outside removal mode a recycled row shows no checkbox.
        holder.checkBox.setVisibility(View.GONE);
        if (isDelMember) {

            // Managers and the signed-in user, whose ids are compared as strings, never get a
            // checkbox.
            if (!TextUtils.equals("manager", item.getRole()) && !TextUtils.equals(UserInfoService.getInstance().getUid(), item.getMember_id())) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The previous listener goes first, so restoring this member's state reports nothing.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(checkedIds.contains(item.getMember_id()));
                // The set is updated before the callback fires. The callback reports the position
                // captured at bind time along with the id.
                holder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        checkedIds.add(item.getMember_id());
                    } else {
                        checkedIds.remove(item.getMember_id());
                    }
                    if (onDelStateChangeListener != null) {
                        onDelStateChangeListener.onStateChange(position, item.getMember_id()+"", b);
                    }
                });
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // The tap parses member_id with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException at that point.
        holder.iv_user.setOnClickListener(v -> {
            UserInfoActivity.startUserInfo(context, Integer.parseInt(item.getMember_id()));
        });

        holder.tv_name.setOnClickListener(v -> {
            UserInfoActivity.startUserInfo(context, Integer.parseInt(item.getMember_id()));
        });


    }


    public void setOnDelStateChangeListener(OnDelStateChangeListener onDelStateChangeListener) {
        this.onDelStateChangeListener = onDelStateChangeListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView tv_pinyin;
        TextView tv_name;
        TextView tv_id;
        ImageView iv_user;
        CheckBox checkBox;


        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tv_pinyin = view.findViewById(R.id.tv_pinyin);
            tv_name = view.findViewById(R.id.tv_name);
            tv_id = view.findViewById(R.id.tv_id);
            iv_user = view.findViewById(R.id.iv_cover);
            checkBox = view.findViewById(R.id.cb_del);

        }
    }

    /**
     * open is the checkbox's new checked state.
     */
    public interface OnDelStateChangeListener {
        void onStateChange(int position, String uid, boolean open);
    }
}
