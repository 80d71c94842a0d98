/*
 * Lists linked login accounts in a RecyclerView, each row with a bind or unbind button. setView
 * takes the icon and label from the account type string and the button text and background from
 * the bound flag. It routes button taps to the listener set through setmListener. The listener is
 * read at click time, so it can be set after rows are bound; with none set, taps do nothing.
 */
package cn.zalvilor.jibuqi.adapters.accounts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseAdapter;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.accounts.AccountBean;

import java.util.ArrayList;

public class AccountsAdapter extends BaseAdapter<AccountBean, AccountsAdapter.ViewHolder> {


    private AccountItemClickListener mListener;

    public AccountsAdapter(Context context, ArrayList<AccountBean> mData) {
        super(context, mData);
    }

    public void setmListener(AccountItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected ViewHolder getCustomHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_account_item, parent, false));
    }

    @Override
    protected void setView(int position, AccountBean item, ViewHolder holder) {

        // The row's bean is looked up again in mData by position, and a null entry leaves the row
        // unbound. The branches below read the item parameter, while the click hands over this
        // looked-up bean.
        final AccountBean bean=mData.get(position);
        if(bean==null)return;
        // Only "mobile", "wx" and "qq" set the icon and label; any other type leaves whatever a
        // recycled row showed before.
        if("mobile".equals(item.getAccountType())){
            holder.ivAccountIcon.setImageResource(R.mipmap.bind_shouji);
            holder.tvAccountType.setText(R.string.account_mobile);
        }else if("wx".equals(item.getAccountType())){
            holder.ivAccountIcon.setImageResource(R.mipmap.bind_weixin);
            holder.tvAccountType.setText(R.string.account_weixin);
        }else if("qq".equals(item.getAccountType())){
            holder.ivAccountIcon.setImageResource(R.mipmap.bind_qq);
            holder.tvAccountType.setText(R.string.account_qq);
        }

        // Bound accounts show the stored name and a filled button; unbound ones show a placeholder
        // text and an outlined button.
        if(item.isBinded()){
            holder.tvAccountName.setText(item.getName());
            holder.btnAccountBind.setText(R.string.unbind);
            holder.btnAccountBind.setBackgroundResource(R.drawable.shape_round_orange_bg_15);
        }else{
            holder.tvAccountName.setText(R.string.unbinded);
            holder.btnAccountBind.setText(R.string.tobind);
            holder.btnAccountBind.setBackgroundResource(R.drawable.shape_round_orange_line_15);
        }

        holder.btnAccountBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onAccountItemClicked(bean);
                }
            }
        });

    }

    /**
     * Finds the four row views once per inflated layout, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivAccountIcon;
        TextView tvAccountType;
        TextView tvAccountName;
        Button btnAccountBind;

        ViewHolder(View view){
            super(view);
            ivAccountIcon=view.findViewById(R.id.iv_account_icon);
            tvAccountType=view.findViewById(R.id.tv_account_type);
            tvAccountName=view.findViewById(R.id.tv_account_name);
            btnAccountBind=view.findViewById(R.id.btn_account_bind);
        }
    }

    /**
     * Called with the row's account whether it is bound or not, so the receiver checks isBinded
     * itself to choose between binding and unbinding.
     */
    public interface AccountItemClickListener{

        void onAccountItemClicked(AccountBean account);

    }
}
