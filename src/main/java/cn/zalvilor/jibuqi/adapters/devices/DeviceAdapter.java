/*
 * Shows scanned BLE devices as list rows, each with the device name and a bind button. Pressing
 * the button hands that row's BleDevice to the listener set through setmListener, if one is set.
 * Rows are created in getCustomHolder and filled in setView, both overriding hooks of BaseAdapter.
 */
package cn.zalvilor.jibuqi.adapters.devices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.jibuqi.R;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

/**
 * 可连接设备列表
 */
public class DeviceAdapter extends BaseAdapter<BleDevice,DeviceAdapter.ViewHolder> {


    /**
     * Null until setmListener is called; button presses do nothing while it is null.
     */
    private ResultClickListener mListener;


    public interface ResultClickListener
    {
        void onResultClicked(BleDevice item);
    }

    public DeviceAdapter(Context context, ArrayList mData) {
        super(context, mData);
    }



    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_device_item,parent,false));
    }

    @Override
    protected void setView(int position,  BleDevice item, ViewHolder holder) {
        // When the entry or its device is null, the method returns before touching the row, so the
        // row is not updated.
        if(item == null || item.getDevice() == null){
            return;
        }
        holder.tvDevices.setText(item.getDevice().getName());
        // A new click listener is set on every bind, so the button reports the item last bound to
        // this row. mListener is read at click time, so a listener set after binding still gets
        // the click.
        holder.btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onResultClicked(item);
                }
            }
        });
    }

    public void setmListener(ResultClickListener mListener) {
        this.mListener = mListener;
    }

   public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvDevices;
        Button btnBind;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDevices = itemView.findViewById(R.id.tv_name);
            btnBind = itemView.findViewById(R.id.btn_bind);
        }
    }
}
