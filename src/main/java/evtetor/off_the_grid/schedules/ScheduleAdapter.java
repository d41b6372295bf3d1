/*
 * Shows schedules as RecyclerView rows. Each row gets its name, formatted start and end times,
 * AM/PM text in 12-hour mode, the selected days and a next-day marker. Row taps and close taps go
 * to the ScheduleItemListener with that row's Schedule. replaceData swaps the whole backing list
 * and redraws every row.
 */
package evtetor.off_the_grid.schedules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;

import java.util.List;

import evtetor.off_the_grid.R;
import evtetor.off_the_grid.data.Schedule;
import evtetor.off_the_grid.util.ArraySelector;
import evtetor.off_the_grid.util.TimeManagement;
import evtetor.off_the_grid.util.TimeUtils;

/**
 * Implementation of the ScheduleAdapter for handle the information about schedules.
 */
public class ScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Guava's checkNotNull returns the same reference, so this is the caller's list itself.
     */
    List<Schedule> mItems;
    /**
     * Format pattern that receives the one-based row position when a schedule has no name.
     */
    private String mDefaultName;
    ScheduleItemListener mItemListener;
    private boolean mIs24Hours;

    public ScheduleAdapter(List<Schedule> schedules, ScheduleItemListener itemListener, String defaultName, boolean is24Hours) {
        setList(schedules);
        mItemListener = itemListener;
        mDefaultName = defaultName;
        mIs24Hours = is24Hours;
    }

    private void setList(List<Schedule> schedules) {
        // A null list throws NullPointerException here, from both the constructor and replaceData.
        mItems = Preconditions.checkNotNull(schedules);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
        Schedule item = mItems.get(position);
        // Built only to turn the stored 24-hour times into the hour form used for display.
        TimeManagement timeManagement = new TimeManagement(item.getStartTimeHour(), item.getStartTimeMinute(), item.getEndTimeHour(), item.getEndTimeMinute());

        // Listeners are set again on each bind, so a recycled holder calls back with this row's
        // schedule and not a previous one.
        viewHolder.bind(item, mItemListener);

        // An unnamed schedule at position 2 is formatted with 3. The number follows list order, so
        // it changes when rows move.
        String name = item.getName().isEmpty() ? String.format(mDefaultName, (position + 1)) : item.getName();

        // The marker uses the stored end-next-date value, and GONE also frees its space in the
        // row.
        if (item.getEndTimeNextDate() >= 1) {
            viewHolder.mNextDay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNextDay.setVisibility(View.GONE);
        }

        viewHolder.mName.setText(name);
        viewHolder.mInitialTime.setText(TimeUtils.getDateFormatted(timeManagement.getHourInitial(mIs24Hours), timeManagement.getMinuteInitial()));
        viewHolder.mFinalTime.setText(TimeUtils.getDateFormatted(timeManagement.getHourFinal(mIs24Hours), timeManagement.getMinuteFinal()));
        // The suffix text is cleared in 24-hour mode, so a recycled row cannot keep an old AM/PM.
        viewHolder.mInitialAmOrPM.setText(mIs24Hours ? "" : TimeUtils.getAmOrPm(item.getStartTimeHour()));
        viewHolder.mFinalAmOrPM.setText(mIs24Hours ? "" : TimeUtils.getAmOrPm(item.getEndTimeHour()));
        viewHolder.mDaysSelector.setArrayValues(item.getDaysStatus());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView attaches rows itself. The parent is still
        // passed so the row's layout params come from it.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
        return new ScheduleViewHolder(rowView);
    }

    public void replaceData(List<Schedule> schedules) {
        setList(schedules);
        // Every row is redrawn, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    public interface ScheduleItemListener {

        void onDeleteScheduleClick(Schedule schedule);

        void onScheduleClick(Schedule schedule);

    }

    /**
     * Looks up each row's views once at creation, so binding does not repeat findViewById.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mInitialTime;
        TextView mFinalTime;
        TextView mInitialAmOrPM;
        TextView mFinalAmOrPM;
        ArraySelector mDaysSelector;
        AppCompatImageView mClose;
        AppCompatImageView mNextDay;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_schedule_name);
            mInitialTime = itemView.findViewById(R.id.item_schedule_time_initial_time);
            mFinalTime = itemView.findViewById(R.id.item_schedule_time_end_time);
            mInitialAmOrPM = itemView.findViewById(R.id.item_schedule_time_initial_amorpm);
            mFinalAmOrPM = itemView.findViewById(R.id.item_schedule_time_end_amorpm);
            mDaysSelector = itemView.findViewById(R.id.screen_schedule_days_as);
            mClose = itemView.findViewById(R.id.item_schedule_close);
            mNextDay = itemView.findViewById(R.id.item_schedule_time_extra);
        }

        public void bind(final Schedule item, final ScheduleItemListener itemListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onScheduleClick(item);
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onDeleteScheduleClick(item);
                }
            });
        }
    }
}
