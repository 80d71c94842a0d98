package cn.zalvilor.commonlib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses build the holders and fill them.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> mData;

    /**
     * The list is held, not copied; changes to it show after notifyDataSetChanged.
     */
    public BaseAdapter(Context context, ArrayList<T> mData) {
        this.context = context;
        this.mData = mData;
    }

    protected abstract VH getCustomHolder(ViewGroup parent, int viewType);

    protected abstract void setView(int position, T item, VH holder);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getCustomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // RecyclerView binds only positions below getItemCount, so a null list never reaches this
        // line.
        setView(position, mData.get(position), holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Callers often pass the adapter's own list back, so the reference is taken as it is.
     */
    public void refresh(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
