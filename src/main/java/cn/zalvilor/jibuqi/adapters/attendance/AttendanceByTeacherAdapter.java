/*
 * Shows a roster of members for a teacher to mark attendance. Each row gets the nickname, the
 * avatar and a sign icon whose look follows the member's attended flag. Tapping that icon asks the
 * listener to sign the member in or cancel the sign-in, depending on the same flag, and passes the
 * member id.
 */
package cn.zalvilor.jibuqi.adapters.attendance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.base.CommonAdapter;
import cn.zalvilor.jibuqi.adapters.base.ViewHolder;
import cn.zalvilor.jibuqi.models.sign.AttenceBean;

import java.util.List;

public class AttendanceByTeacherAdapter extends CommonAdapter<AttenceBean> {


    public AttendanceListener listener;

    public void setListener(AttendanceListener listener) {
        this.listener = listener;
    }

    public AttendanceByTeacherAdapter(Context context, int layoutId, List<AttenceBean> mBeanList) {
        super(context, layoutId, mBeanList);

    }


    @Override
    public void convert(ViewHolder holder, AttenceBean attenceBean, int i) {

        holder.setText(R.id.tv_name, attenceBean.getNickname());
        // iv_s_sign is the tappable mark; iv_d_sign only mirrors the state.
        ImageView imSign = holder.getView(R.id.iv_s_sign);
        ImageView ivD = holder.getView(R.id.iv_d_sign);
        ImageLoader.getInstance().showImage(mContext, attenceBean.getHeadimg(), R.mipmap.default_touxiang, holder.getView(R.id.iv_cover));
        if (attenceBean.isIs_attence()) {
            // Clears the background a recycled unattended row left behind.
            imSign.setBackgroundResource(0);
            imSign.setImageResource(R.drawable.icon_attence_s);
            ivD.setImageResource(R.drawable.icon_sign_date);
        } else {
            // This branch mirrors the attended one: the image is cleared and a background is drawn
            // instead, so a recycled row switches cleanly.
            imSign.setImageResource(0);
            imSign.setBackgroundResource(R.drawable.shape_sign_t_n);
            ivD.setImageResource(R.drawable.icon_attence_n);

        }


        // The flag is read from the bean when tapped, not at bind time.
        imSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if(attenceBean.isIs_attence()){
                        listener.onCancelSign(attenceBean.getMember_id());
                    }else {
                        listener.onSign(attenceBean.getMember_id());
                    }
                }
            }
        });


    }



    /**
     * Both callbacks receive the member id, not the row position.
     */
    public interface AttendanceListener {
        void onSign(int uid);

        void onCancelSign(int uid);
    }
}
