/*
 * Shows reminders in a RecyclerView, drawing position 0 with the header layout and every other
 * position with the item layout, both bound to the one HeaderViewHolder type. onCreateViewHolder
 * picks the layout from getItemViewType and makes the adapter the click listener of every row.
 * onBindViewHolder tags each row with its Reminder and position, and onClick reads that tag back
 * to forward real reminders to the listener. Placeholder reminders (isEmpty) in item rows are
 * drawn as blank disabled rows. mValues is the caller's list, which the caller edits and then
 * notifies the adapter about.
 */
package in.mellazo.siren.home.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import in.mellazo.siren.R;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.CountDown;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.Util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a list of {@link Reminder}s and makes a call to the
 * specified {@link RemindersListFragment.OnRemindersFragmentListener}.
 */
public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.HeaderViewHolder> implements View.OnClickListener {
    protected final Drawable timeIcon;
    /**
     * Not final: onBindViewHolder replaces it on every bind with a fresh drawable for that row's
     * category, so it only holds the last one loaded.
     */
    protected Drawable reminderIcon;

    /**
     * Kept by reference as passed in, so changes the fragment makes to its list are what
     * getItemCount and onBindViewHolder see.
     */
    protected final List<Reminder> mValues;
    protected final RemindersListFragment.OnRemindersFragmentListener mListener;
    protected final int mWhite;
    protected final int mGray;
    protected static final int HEADER_VIEW = 0;
    protected static final int ITEM_VIEW = 1;
    private Drawable repeateIcon;
    private final int mDiabledColor;

    public RemindersAdapter(Context context, List<Reminder> items, RemindersListFragment.OnRemindersFragmentListener listener) {
        mValues = items;
        mListener = listener;
        mWhite = ContextCompat.getColor(context, android.R.color.white);
        mGray = ContextCompat.getColor(context, R.color.colorListItemGray);
        mDiabledColor = ContextCompat.getColor(context, R.color.diabled);

        // getDimension returns a float in pixels, which the cast truncates. Bounds are set because
        // setCompoundDrawables draws with the drawable's existing bounds, and these two drawable
        // instances are then shared by every row.
        int iconSize = (int) context.getResources().getDimension(R.dimen.icon_size);
        repeateIcon = ContextCompat.getDrawable(context, R.drawable.icon_repeat);
        repeateIcon.setBounds(0, 0, iconSize, iconSize);
        timeIcon = ContextCompat.getDrawable(context, R.drawable.icn_time);
        timeIcon.setBounds(0, 0, iconSize, iconSize);

    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == HEADER_VIEW) {
            layout = R.layout.item_reminder_header;
        } else {
            layout = R.layout.item_reminder;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        // One listener serves all rows; onClick tells rows apart by the Reminder tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new HeaderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so a list of n reminders gives one header and n -
        // 1 item rows.
        if (position == 0) return HEADER_VIEW;
        return ITEM_VIEW;
    }

    @Override
    public void onBindViewHolder(final HeaderViewHolder holder, int position) {
        Reminder reminder = mValues.get(position);
        // The Reminder tag is read by onClick here and by the fragment's swipe callbacks; the
        // R.id.index tag holds the bound position.
        holder.itemView.setTag(reminder);
        holder.itemView.setTag(R.id.index, position);

        // The header keeps its layout's background; item rows alternate, e.g. position 1 gray, 2
        // white, 3 gray.
        if (position != 0) {
            if (position % 2 == 0) {
                holder.mReminderContainer.setBackgroundColor(mWhite);
            } else {
                holder.mReminderContainer.setBackgroundColor(mGray);
            }
        }
        if (getItemViewType(position) == ITEM_VIEW) {
            // Holders are recycled, so a placeholder row has to clear every text and drawable a
            // previous real reminder may have set; the early return skips reading the reminder's
            // own data.
            if (reminder.isEmpty) {
                holder.reminderDateTime.setBackgroundColor(mDiabledColor);
                holder.mReminderName.setBackgroundColor(mDiabledColor);
                holder.mReminderType.setBackgroundColor(mDiabledColor);
                holder.mReminderDaysInfo.setBackgroundColor(mDiabledColor);
                holder.mRepeatMode.setBackgroundColor(mDiabledColor);
                holder.mReminderTypeIcon.setBackgroundColor(mDiabledColor);
                holder.reminderDateTime.setText("");
                holder.mReminderName.setText("");
                holder.mReminderType.setText("");
                holder.mReminderDaysInfo.setText("");
                holder.mRepeatMode.setText("");
                holder.mReminderTypeIcon.setText("");
                holder.reminderDays.setText("");
                holder.mSnoozed.setText("");
                holder.reminderDateTime.setCompoundDrawables(null, null, null, null);
                holder.mRepeatMode.setCompoundDrawables(null, null, null, null);
                holder.mReminderTypeIcon.setCompoundDrawables(null, null, null, null);
                holder.mDiabledView.setVisibility(View.VISIBLE);
                return;
            } else {
                // Removes the placeholder look a recycled holder may still carry; texts and
                // drawables are set again below.
                holder.reminderDateTime.setBackground(null);
                holder.mReminderName.setBackground(null);
                holder.mReminderType.setBackground(null);
                holder.mReminderDaysInfo.setBackground(null);
                holder.mRepeatMode.setBackground(null);
                holder.mReminderTypeIcon.setBackground(null);
                holder.mDiabledView.setVisibility(View.GONE);
            }
        }
        holder.mReminderName.setText(reminder.reminderTitle);
        holder.mSnoozed.setText(reminder.snoozed ? "Snoozed" : "");
        holder.mReminderType.setText(Util.getCategoryFromId(holder.mReminderType.getContext(), reminder.categoryId));
        holder.mRepeatMode.setText(Util.getRepeatModeText(reminder.repeatMode));
        holder.mRepeatMode.setVisibility(reminder.repeatMode == Constants.RepeateMode.DOES_NOT_REPEAT ? View.GONE : View.VISIBLE);
        holder.mRepeatMode.setCompoundDrawables(repeateIcon, null, null, null);
        holder.reminderDateTime.setCompoundDrawables(timeIcon, null, null, null);

        // Day counts of 1 and 0 map to the tomorrow and today strings; any other count shows the
        // full month, day and year, so the line reads like '09:30 AM | Today'.
        long day = Util.getDayCount(reminder.date);
        String time = new SimpleDateFormat("hh:mm aaa").format(reminder.date);
        String date;
        if (day == 1) {
            date = holder.reminderDays.getContext().getString(R.string.tomorrow);
        } else if (day == 0) {
            date = holder.reminderDays.getContext().getString(R.string.today);
        } else {
            date = new SimpleDateFormat("MMM dd, yyyy").format(reminder.date);
        }
        CountDown countDown = Util.getCountDown(holder.reminderDays.getContext(), reminder.date);
        // NumberFormat uses the default locale, so a count of 1234 shows as 1,234 in an English
        // locale.
        holder.reminderDays.setText("" + NumberFormat.getInstance().format(countDown.count));
        holder.mReminderDaysInfo.setText("" + countDown.message);
        holder.reminderDateTime.setText(time + " | " + date);
        // Item rows and the header use different icon sets for the same category id.
        if (getItemViewType(position) == ITEM_VIEW) {
            reminderIcon = ContextCompat.getDrawable(holder.mReminderName.getContext(), Util.getReminderIcon(reminder.categoryId));
        } else {
            reminderIcon = ContextCompat.getDrawable(holder.mReminderName.getContext(), Util.getReminderIconHeader(reminder.categoryId));
        }
        // Sized from the holder's header_icon_size dimension and placed above the text, since
        // setCompoundDrawables needs bounds already set.
        reminderIcon.setBounds(0, 0, holder.mHeaderIconSize, holder.mHeaderIconSize);
        holder.mReminderTypeIcon.setCompoundDrawables(null, reminderIcon, null, null);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onClick(View view) {
        Reminder reminder = (Reminder) view.getTag();
        // Placeholder rows are clickable views but never reach the listener.
        if (!reminder.isEmpty) {
            mListener.onReminderClicked(view, reminder);
        }
    }

    /**
     * Serves both the header and item layouts; ButterKnife.bind in the constructor fills the
     * annotated fields, failing on a missing required view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reminder_name)
        public TextView mReminderName;
        @BindView(R.id.reminder_type)
        public TextView mReminderType;

        @BindView(R.id.reminder_container)
        public View mReminderContainer;
        @BindView(R.id.reminder_date_time)
        public TextView reminderDateTime;
        @BindView(R.id.reminder_days)
        public TextView reminderDays;

        @BindView(R.id.reminder_type_icon)
        public TextView mReminderTypeIcon;
        @BindView(R.id.repeat_mode)
        public TextView mRepeatMode;

        @BindView(R.id.snoozed)
        public TextView mSnoozed;
        @BindView(R.id.reminder_days_text)
        public TextView mReminderDaysInfo;

        /**
         * The one field allowed to stay null when the inflated layout lacks this view.
         */
        @Nullable
        @BindView(R.id.diabled_view)
        public View mDiabledView;

        @BindDimen(R.dimen.header_icon_size)
        public int mHeaderIconSize;


        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
