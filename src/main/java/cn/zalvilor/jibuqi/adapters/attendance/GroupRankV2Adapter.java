/*
 * Binds a group's step ranking, one row per member in list order, with rank number, steps, a time,
 * an avatar and a sign marker. The type field is set through setType before a refresh. "day" shows
 * a signed or unsigned icon, and other types show a CountDayView fed from the same is_sign field.
 * Taps on the sign area and on the avatar go to the listener with the member id.
 */
package cn.zalvilor.jibuqi.adapters.attendance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.base.CommonAdapter;
import cn.zalvilor.jibuqi.adapters.base.ViewHolder;
import cn.zalvilor.jibuqi.models.sign.GroupRankBean;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.widgets.CountDayView;

import java.util.List;

public class GroupRankV2Adapter extends CommonAdapter<GroupRankBean.RanksBean> {


    public AttendanceListener listener;
    /**
     * "day" or null selects the daily layout; any other value switches every row to the count
     * view.
     */
    public String type = "day";

    public GroupRankV2Adapter(Context context, int layoutId, List<GroupRankBean.RanksBean> mBeanList) {
        super(context, layoutId, mBeanList);
    }



    public void setListener(AttendanceListener listener) {
        this.listener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }



    @Override
    public void convert(ViewHolder holder, GroupRankBean.RanksBean ranksBean, int position) {
        // The rank is position plus one, so the first row reads "1". The step count gets 步
        // appended, and the time passes through GroupMemberUtil.getDistanceTime.
        holder.setText(R.id.tv_name, ranksBean.getMember_name()).setText(R.id.rank_number, position + 1 + "").setText(R.id.tv_step, ranksBean.getStep() + "步").setText(R.id.tv_time, "" + GroupMemberUtil.getDistanceTime(ranksBean.getTime()));
        TextView tvnumber = holder.getView(R.id.rank_number);
        CountDayView dayView = holder.getView(R.id.count_view);
        // Positions 0 to 2 get the first, second and third place colours; the rest get the default
        // one, which a recycled top-three row would otherwise keep.
        tvnumber.setTextColor(mContext.getResources().getColor(R.color.number_def));
        if (position == 0) {
            tvnumber.setTextColor(mContext.getResources().getColor(R.color.number1));
        }
        if (position == 1) {

            tvnumber.setTextColor(mContext.getResources().getColor(R.color.number2));
        }
        if (position == 2) {
            tvnumber.setTextColor(mContext.getResources().getColor(R.color.number3));
        }

        ImageView imsign = holder.getView(R.id.iv_zan);
        ImageView ivuser = holder.getView(R.id.iv_user);
        LinearLayout lsign = holder.getView(R.id.ll_sign);
        ImageLoader.getInstance().showImage(mContext, ranksBean.getMember_headimg(), R.mipmap.default_touxiang, holder.getView(R.id.iv_user));

        // is_sign is compared with the string "true"; any other text selects the unsigned icon.
        if (ranksBean.isIs_sign().equals("true")) {//已打卡

            imsign.setImageResource(R.drawable.icon_sign_date);
        } else {
            imsign.setImageResource(R.drawable.icon_sign_n);
        }
        // Both branches set the visibility of both views, so after a type change and a refresh no
        // row shows the wrong one.
        if (type == null || type.equals("day")) {
            imsign.setVisibility(View.VISIBLE);
            dayView.setVisibility(View.GONE);
        } else {
            imsign.setVisibility(View.GONE);
            dayView.setVisibility(View.VISIBLE);
            // In count mode the is_sign string itself is handed to the count view.
            dayView.setCount(ranksBean.isIs_sign() + "");
        }
        // The whole sign area takes the tap, not just the icon, and the listener is read at click
        // time.
        lsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSign(ranksBean.getMember_id());
                }
            }
        });
        ivuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpen(ranksBean.getMember_id());
                }
            }
        });

    }

    /**
     * onSign is fired from the sign area, onOpen from the avatar, both with the member id.
     */
    public interface AttendanceListener {
        void onSign(int uid);

        void onOpen(int id);
    }
}
