/*
 * Feeds a list of class members through the getView contract, reusing the cells the framework
 * hands back. For a manager, two action cells follow the members, add and then delete, and are
 * reported through OnClassViewClickListener; other viewers see only members. Each member cell
 * shows avatar and nickname and opens the profile when tapped. getView resets the shared views
 * before filling a cell, because a reused cell may have held a member or an action.
 */
package cn.zalvilor.jibuqi.adapters.classes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberAdapter extends BaseAdapter {

    private List<GroupMemberBean> datas;
    private Context mContext;
    private OnClassViewClickListener mOnClassViewClickListener;
    private boolean isManager;


    public ClassMemberAdapter(Context context, List<GroupMemberBean> userInfoBeans, boolean isManager) {
        this.mContext = context;
        // A null list becomes an empty one, so the other methods never touch null. For a manager,
        // an empty class still yields the two action cells.
        this.datas = userInfoBeans == null ? new ArrayList<>() : userInfoBeans;
        this.isManager = isManager;

    }

    @Override
    public int getCount() {
        if (isManager) {
            // For a manager with 5 members getCount is 7: positions 5 and 6 are add and delete.
            return datas.size() + 2;
        } else {
            return datas.size();
        }

    }

    @Override
    public Object getItem(int i) {

        // Action positions have no bean, so the index itself comes back boxed as an Integer, and
        // callers must check the type.
        if (i < datas.size()) {
            return datas.get(i);
        }
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just the positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The layout is inflated without a parent, so the root's XML layout params are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_menber_item, null);
        }
        LinearLayout lt_user = (LinearLayout) view.findViewById(R.id.lt_user);
        ImageView action_img = (ImageView) view.findViewById(R.id.action_img);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);

        TextView textView = (TextView) view.findViewById(R.id.tv_nick);
        //初始化
        lt_user.setVisibility(View.INVISIBLE);
        action_img.setVisibility(View.INVISIBLE);
        // A member without an avatar shows the default one, not the picture a reused cell held.
        imageView.setImageResource(R.mipmap.default_touxiang);
        if (isManager) {//管理员视角末尾多出添加成员和删除成员两个选项
            // A position equal to the member count is the add cell; one past it is the delete
            // cell.
            if (i == datas.size()) {


                action_img.setVisibility(View.VISIBLE);
                action_img.setImageResource(R.mipmap.ic_add_member);

                action_img.setOnClickListener(v -> {
                    if (mOnClassViewClickListener != null) {
                        mOnClassViewClickListener.onAddMemberClick();
                    }
                });

            } else if (i == datas.size() + 1) {
                action_img.setVisibility(View.VISIBLE);
                action_img.setImageResource(R.mipmap.ic_del_member);
                action_img.setOnClickListener(v -> {
                    if (mOnClassViewClickListener != null) {
                        mOnClassViewClickListener.onDelMemberClick();
                    }
                });

            } else {
                lt_user.setVisibility(View.VISIBLE);
                GroupMemberBean bean = datas.get(i);

                // Without a URL, the default avatar set above stays.
                if (!TextUtils.isEmpty(bean.getHeadimg())) {
                    ImageLoader.getInstance().showImage(mContext, bean.getHeadimg(), R.mipmap.default_touxiang, imageView);
                }

                textView.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());

                lt_user.setOnClickListener(v -> {

                    // member_id is parsed as an integer only when tapped, so a non-numeric id
                    // throws then.
                    UserInfoActivity.startUserInfo(mContext, Integer.parseInt(bean.getMember_id()));
                });
            }
        } else {
            // Without the action cells, every position maps to a member.
            lt_user.setVisibility(View.VISIBLE);
            GroupMemberBean bean = datas.get(i);
            if (!TextUtils.isEmpty(bean.getHeadimg())) {
                ImageLoader.getInstance().showImage(mContext, bean.getHeadimg(), R.mipmap.default_touxiang, imageView);
            }
            textView.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
            lt_user.setOnClickListener(v -> {
                UserInfoActivity.startUserInfo(mContext, Integer.parseInt(bean.getMember_id()));
            });
        }
        return view;
    }

    public void setOnClassViewClickListener(OnClassViewClickListener onClassViewClickListener) {
        mOnClassViewClickListener = onClassViewClickListener;
    }


    public interface OnClassViewClickListener {


        void onAddMemberClick();

        void onDelMemberClick();

    }
}
