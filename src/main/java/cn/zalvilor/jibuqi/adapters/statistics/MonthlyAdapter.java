/*
 * Lists the last count calendar months ending with the current one, each shown as a month label
 * over its year, with one row highlighted. Year and month are captured once in the constructor,
 * and each row counts back delta months from them. Each row's DayBean carries the month's
 * first-to-last-day span as its date string and a year-month description. Clicking a row records
 * it as currentPos, passes its bean to the listener and rebinds all rows. getLastDate returns the
 * current month's bean, identical to the final row's.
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

public class MonthlyAdapter extends RecyclerView.Adapter<MonthlyAdapter.ViewHolder> {

    private OnDateClickedListener mListener;
    private int count;
    private int currentYear;
    /**
     * Zero-based, as Calendar.MONTH returns it, so January is 0.
     */
    private int currentMonth;

    private Context context;
    private int currentPos;

    public MonthlyAdapter(Context context,int count) {
        this.context = context;
        this.count = count;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);

        currentPos = count - 1;
    }

    public void setmListener(OnDateClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the daily item layout; here its tv_day view shows the month and its tv_month view
        // shows the year.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_daily_date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int delta = count - position - 1;
        // Splits the months back into whole years and leftover months; for example, delta 14 gives
        // dY 1 and dM 2.
        int dM = delta % 12;
        int dY = delta / 12;

        int tM = currentMonth - dM;
        int tY = currentYear - dY;
        // going back past January wraps into the previous year
        if (dM > currentMonth){
            // Example: with the current month March (2) and dM 5, tM becomes 12 - 3 = 9 (October)
            // of the previous year, which is March minus five months.
            tM = 12 - (dM - currentMonth);
            tY --;
        }

        // getDaysInMonth receives the one-based month, while Calendar.set below takes the
        // zero-based tM.
        int daysInMonth = SystemUtils.getDaysInMonth(tY,tM + 1);
        Calendar cStart = Calendar.getInstance();
        // Only year, month and day are set, so both calendars keep the current time of day.
        cStart.set(tY,tM,1);

        Calendar cEnd = Calendar.getInstance();
        cEnd.set(tY,tM,daysInMonth);

        String des = tY + "年" + (tM + 1) + "月";
        // Slot roles differ from the daily list: the day slot holds the month label and the month
        // slot holds the year, which is why tvMonth reads getDay and tvYear reads getMonth.
        final DayBean item = new DayBean((tM + 1) + "月",String.valueOf(tY), SystemUtils.long2YMD(cStart.getTimeInMillis()) + " - " + SystemUtils.long2YMD(cEnd.getTimeInMillis()),des);

        holder.tvMonth.setText(item.getDay());
        holder.tvYear.setText(item.getMonth());

        if (currentPos == position){
            holder.tvMonth.setBackgroundResource(R.drawable.shape_circle_white);
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_orange));
            holder.tvYear.setTextColor(context.getResources().getColor(R.color.color_white));
        }else {
            holder.tvMonth.setBackgroundResource(R.drawable.shape_circle_white_30);
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.tvYear.setTextColor(context.getResources().getColor(R.color.color_white_30));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers the clicked row, notifies the listener, then rebinds every row so only
                // this one is highlighted.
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

        private TextView tvMonth;
        private TextView tvYear;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView)itemView.findViewById(R.id.tv_day);
            tvYear = (TextView)itemView.findViewById(R.id.tv_month);
        }
    }

    /**
     * Builds the current month's bean the same way onBindViewHolder does for delta 0.
     */
    public DayBean getLastDate(){
        int daysInMonth = SystemUtils.getDaysInMonth(currentYear,currentMonth + 1);
        Calendar cStart = Calendar.getInstance();
        cStart.set(currentYear,currentMonth,1);

        Calendar cEnd = Calendar.getInstance();
        cEnd.set(currentYear,currentMonth,daysInMonth);

        String des = currentYear + "年" + (currentMonth + 1) + "月";
        DayBean item = new DayBean((currentMonth + 1) + "月",String.valueOf(currentYear), SystemUtils.long2YMD(cStart.getTimeInMillis()) + " - " + SystemUtils.long2YMD(cEnd.getTimeInMillis()),des);

        return item;
    }
}
