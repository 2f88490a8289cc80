/*
 * Shows completed reminders as plain list rows, reusing the reminder adapter's view holder but
 * hiding its repeat, days and disabled views. Every position is reported as the item type. Each
 * row shows the title, the time with text from getDayCountNotification, a category icon and name,
 * and an alternating background colour.
 */
package in.mellazo.siren.notification.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.fragment.RemindersAdapter;
import in.mellazo.siren.home.fragment.RemindersListFragment;
import in.mellazo.siren.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotiifcationAdapter extends RemindersAdapter {

    public NotiifcationAdapter(Context context, List<Reminder> items
            , RemindersListFragment.OnRemindersFragmentListener listener) {
        super(context, items, listener);
    }

    @Override
    public RemindersAdapter.HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // These are hidden once, when the holder is created, because rows here never show repeat
        // or day details.
        viewHolder.mRepeatMode.setVisibility(View.GONE);
        viewHolder.reminderDays.setVisibility(View.GONE);
        viewHolder.mReminderDaysInfo.setVisibility(View.GONE);
        viewHolder.mDiabledView.setVisibility(View.GONE);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item type for every position means the parent's header rows never appear
        // in this list.
        return ITEM_VIEW;
    }

    @Override
    public void onBindViewHolder(final HeaderViewHolder holder, int position) {
        Reminder reminder = mValues.get(position);
        holder.itemView.setTag(reminder);
        holder.mReminderName.setText(reminder.reminderTitle);

        String days = Util.getDayCountNotification(holder.mReminderName.getContext(), reminder.date);
        // Uses 12-hour time in the default locale, so 14:05 shows as "02:05 PM" in an English
        // locale, before the " | " and the day text are added.
        String time = new SimpleDateFormat("hh:mm aaa").format(reminder.date);
        holder.reminderDateTime.setText(time + " | " + days);
        holder.reminderDateTime.setCompoundDrawables(timeIcon, null, null, null);

        reminderIcon = ContextCompat.getDrawable(holder.mReminderName.getContext(), Util.getReminderIcon(reminder.categoryId));
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are first set to an
        // mHeaderIconSize square; without them the icon would not be drawn.
        reminderIcon.setBounds(0, 0, holder.mHeaderIconSize, holder.mHeaderIconSize);
        holder.mReminderTypeIcon.setCompoundDrawables(null, reminderIcon, null, null);

        holder.mReminderType.setText(Util.getCategoryFromId(holder.mReminderType.getContext(), reminder.categoryId));
        // Even positions are gray and odd ones white. This is why removals and inserts in the
        // fragment rebind every row after the changed position.
        if (position % 2 == 0) {
            holder.mReminderContainer.setBackgroundColor(mGray);
        } else {
            holder.mReminderContainer.setBackgroundColor(mWhite);
        }
    }
}
