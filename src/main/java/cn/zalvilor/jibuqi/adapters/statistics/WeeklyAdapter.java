/*
 * Lists the last count Sunday-to-Saturday weeks ending with the current one, each shown as a day
 * range over the month of its Sunday, with one row highlighted. The constructor captures the
 * current instant and derives this week's Sunday and Saturday once. Each row shifts both bounds
 * back by whole weeks. A row's DayBean carries both dates as its date string and a description
 * spanning both ends. Clicking records currentPos, informs the listener and rebinds all rows, and
 * getLastDate returns the current week's bean, matching the final row.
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

public class WeeklyAdapter extends RecyclerView.Adapter<WeeklyAdapter.ViewHolder> {

    private OnDateClickedListener mListener;
    private int count;
    private long today;
    /**
     * Plain millisecond offsets from today, so both bounds keep today's time of day.
     */
    private long thisSunday;
    private long thisSaturday;

    /**
     * Day and week lengths in milliseconds, used for every offset in this adapter.
     */
    private static final long TIME_DAY = 1000 * 60 * 60 * 24;
    private static final long TIME_WEEK = TIME_DAY * 7;
    private Context context;
    private int currentPos;

    public WeeklyAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        today = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // the current week runs from Sunday to Saturday
        thisSunday = (today) - ((day - 1) * TIME_DAY);
        // Example: on a Wednesday, day is 4, so Sunday is three days back and Saturday is three
        // days ahead.
        thisSaturday = (today) + ((7 - day)*TIME_DAY);

        currentPos = count - 1;
    }

    public void setmListener(OnDateClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the week item layout, whose tv_days view holds the day range.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_week_date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int delta = count - position - 1;
        // Example: count 12 and position 9 give delta 2, so the row shows the week two weeks
        // before this one.
        long sunday = thisSunday - delta * TIME_WEEK;
        long saturday = thisSaturday - delta * TIME_WEEK;

        String sun = SystemUtils.long2Day(sunday);
        String sat = SystemUtils.long2Day(saturday);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sunday);

        Calendar cS = Calendar.getInstance();
        cS.setTimeInMillis(saturday);

        // The month label comes from the Sunday, so a week spanning two months is labelled with
        // the earlier one; the description gives both ends' month and day but only the Sunday's
        // year.
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String des = c.get(Calendar.YEAR) + "年" + month + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 - " + (cS.get(Calendar.MONTH) + 1) + "月" + cS.get(Calendar.DAY_OF_MONTH) + "日";

        // The day slot holds the Sunday-to-Saturday range text that tvDays shows.
        final DayBean item = new DayBean(sun + "-" + sat , month+"月", SystemUtils.long2YMD(sunday) + " - " + SystemUtils.long2YMD(saturday),des);
        holder.tvDays.setText(item.getDay());
        holder.tvMonth.setText(item.getMonth());

        if (currentPos == position){
            holder.tvDays.setBackgroundResource(R.drawable.shape_round_white_4);
            holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_orange));
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_white));
        }else {
            // Resource 0 removes the background, so only the selected week shows its rounded box.
            holder.tvDays.setBackgroundResource(0);
            holder.tvDays.setTextColor(context.getResources().getColor(R.color.color_white_60));
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_white_30));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same click flow as the other lists: store the position, notify the listener,
                // then rebind every row to move the highlight.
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

        private TextView tvDays;
        private TextView tvMonth;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDays = (TextView)itemView.findViewById(R.id.tv_days);
            tvMonth = (TextView)itemView.findViewById(R.id.tv_month);
        }
    }

    /**
     * Rebuilds the delta 0 bean from the stored week bounds.
     */
    public DayBean getLastDate(){
        String sun = SystemUtils.long2Day(thisSunday);
        String sat = SystemUtils.long2Day(thisSaturday);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(thisSunday);

        Calendar cS = Calendar.getInstance();
        cS.setTimeInMillis(thisSaturday);

        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String des = c.get(Calendar.YEAR) + "年" + month + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 - " + (cS.get(Calendar.MONTH) + 1) + "月" + cS.get(Calendar.DAY_OF_MONTH) + "日";

        DayBean item = new DayBean(sun + "-" + sat , month+"月", SystemUtils.long2YMD(thisSunday) + " - " + SystemUtils.long2YMD(thisSaturday),des);

        return item;
    }

}
