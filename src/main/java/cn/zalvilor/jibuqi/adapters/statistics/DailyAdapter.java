/*
 * Lists the last count days ending today, one per row, each shown as a day-of-month over a month
 * label with one row highlighted. Every row's date is an offset from the instant captured in the
 * constructor, so positions keep their dates for the adapter's lifetime. A click stores the row in
 * currentPos, passes that row's DayBean to the listener and rebinds all rows to move the
 * highlight. getLastDate builds the same bean as the final row without needing a view.
 */
package cn.zalvilor.jibuqi.adapters.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;
import cn.zalvilor.jibuqi.interfaces.OnDateClickedListener;

import java.util.Calendar;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.ViewHolder> {

    private OnDateClickedListener mListener;
    private int count;
    /**
     * Captured once in the constructor, and every row and getLastDate are computed from it, so the
     * list does not roll over at midnight while the adapter lives.
     */
    private long today;
    private long TIME_DAY = 1000 * 60 * 60 * 24;
    private Context context;
    /**
     * Index of the highlighted row; it starts at count - 1, or at -1 when count is zero, in which
     * case no row is highlighted.
     */
    private int currentPos;

    public DailyAdapter(Context context,int count) {
        this.context = context;
        this.count = count;
        today = System.currentTimeMillis();

        currentPos = count - 1;
    }

    public void setmListener(OnDateClickedListener mListener) {
        this.mListener = mListener;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_daily_date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // the last item is today, each earlier item is one day before
        int delta = count - position - 1;
        // Example: count 30 and position 27 give delta 2, so the row shows the date two days
        // before today, at the same time of day.
        long current = today - (delta) * TIME_DAY;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(current);

        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String month = (c.get(Calendar.MONTH) + 1) + "月";
        String date = SystemUtils.long2YMD(current);
        String des = c.get(Calendar.YEAR) + "年" + month + day + "日";

        // Arguments in order are the day number, the month label, the SystemUtils date string and
        // the full year-month-day description.
        final DayBean item = new DayBean(day,month,date,des);

        holder.tvDay.setText(item.getDay());
        holder.tvMonth.setText(item.getMonth());

        if (currentPos == position){
            holder.tvDay.setBackgroundResource(R.drawable.shape_circle_white);
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_orange));
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_white));
        }else {
            holder.tvDay.setBackgroundResource(R.drawable.shape_circle_white_30);
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_white_30));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, and notifyDataSetChanged
                // rebinds every row so the old highlight clears and the new one is drawn.
                currentPos = position;
                if (mListener != null){
                    mListener.onDateClicked(item);
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvDay;
        TextView tvMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDay = (TextView)itemView.findViewById(R.id.tv_day);
            tvMonth = (TextView)itemView.findViewById(R.id.tv_month);
        }
    }

    /**
     * Builds today's bean the same way onBindViewHolder does for delta 0, so it matches the final
     * row.
     */
    public DayBean getLastDate(){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);

        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String month = (c.get(Calendar.MONTH) + 1) + "月";
        String date = SystemUtils.long2YMD(today);
        String des = c.get(Calendar.YEAR) + "年" + month + day + "日";

        DayBean item = new DayBean(day,month,date,des);

        return item;
    }
}
