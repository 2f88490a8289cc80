/*
 * Shows completed reminders as notifications by reusing the reminder list screen with
 * NotificationRemindersLoader and a notification adapter swapped in. Opening the screen hides the
 * add button and zeroes the stored notification count. A swipe or "clear all" updates the
 * in-memory list and adapter first, then passes the reminder to the inherited onRemoveReminder;
 * undo puts it back at its old position and inserts it into the database again. The options menu
 * appears only while the list is non-empty, so each change to that state is followed by
 * invalidateOptionsMenu.
 */
package in.mellazo.siren.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.fragment.RemindersListFragment;
import in.mellazo.siren.home.loader.NotificationRemindersLoader;
import in.mellazo.siren.notification.adapter.NotiifcationAdapter;
import in.mellazo.siren.util.UiHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationListingFragment extends RemindersListFragment {
    @BindView(R.id.completed_tag)
    public TextView mCompletedTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notiification_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.notifications);
        FloatingActionButton addReminder = (FloatingActionButton)getActivity().findViewById(R.id.fab);
        addReminder.hide();
        // The count is reset in the "app" preferences file each time the screen opens; commit
        // writes synchronously before continuing.
        SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notification_count", 0);
        editor.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clear-all is offered only when there is something to clear; invalidateOptionsMenu after
        // loading or clearing makes this check run again.
        if(mReminders.size() > 0) {
            inflater.inflate(R.menu.menu_notifications, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Clearing waits for the user to confirm in a dialog; the cancel button has no
            // listener, so cancelling only closes the dialog.
            case R.id.clear_notification:
                UiHelper.showAlertDialog(getContext(), getString(R.string.clear_notifications), R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearAll();
                    }
                }, null);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public Loader<List<Reminder>> onCreateLoader(int id, Bundle args) {
        Log.d("Reminder","onCreateLoader");
        return new NotificationRemindersLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Reminder>> loader, List<Reminder> data) {
        Log.d("Reminder","onLoadFinished");
        // The list is rebuilt from scratch on every load, so onReminderAvailable below runs for
        // each non-empty result, because mReminders has just been emptied.
        mReminders.clear();
        if(data != null && data.size() > 0) {

            if(mReminders.size() == 0) {
                onReminderAvailable();
            }
            mReminders.addAll(data);
            mAdapter.notifyDataSetChanged();
            if(getActivity() != null) {
                // Reruns onCreateOptionsMenu so the clear menu shows now that the list has items.
                getActivity().invalidateOptionsMenu();
            }
        } else {
            mAdapter.notifyDataSetChanged();
            onNoReminders();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new NotiifcationAdapter(getContext(), mReminders, mListener);
    }

    @Override
    protected void onNoReminders() {
        super.onNoReminders();
        mCompletedTag.setVisibility(View.GONE);
    }

    @Override
    protected void onReminderAvailable() {
        super.onReminderAvailable();
        mCompletedTag.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReInsertReminder(Reminder reminder) {
        // Undo path: the reminder is inserted again through create, and the helper is released in
        // finally even if the insert fails.
        try {
            DatabaseHelper helper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
            Dao<Reminder, Integer> reminderDao = helper.getReminderDao();
            reminderDao.create(reminder);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    protected void swipedReminder(final Reminder reminder) {
        mFirebaseAnalytics.logEvent("notification_delete_swipe",null);
        // The index is captured before removal so that undo can put the reminder back where it
        // was.
        final int index = deleteReminder(reminder);
        UiHelper.showSnackBarAction(getView(), R.string.reminder_removed, R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("notification_undo_swipe",null);
                undoRemovedIndex(index, reminder);
            }
        });
    }

    /**
     * Precondition: the reminder must be in mReminders, because indexOf returns -1 otherwise and
     * remove(-1) throws.
     */
    private int deleteReminder(Reminder reminder) {
        int index = mReminders.indexOf(reminder);
        mReminders.remove(index);
        mAdapter.notifyItemRemoved(index);
        // Rebinds the rows after the removed one because their positions shift, and the adapter's
        // gray and white striping depends on whether a position is even or odd.
        mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
        onRemoveReminder(reminder);
        return index;
    }

    public void clearAll() {
        mFirebaseAnalytics.logEvent("notification_clear_all",null);
        // Deletion works on a copy because deleteReminder removes from mReminders, which would
        // break a direct iteration. These deletions show no undo snackbar.
        ArrayList<Reminder> copyList = new ArrayList<Reminder>();
        copyList.addAll(mReminders);
        for (Reminder reminder: copyList) {
            deleteReminder(reminder);
        }
        if(getActivity() != null) {
            // Hides the clear menu now that the list is empty.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected void undoRemovedIndex(int index, Reminder reminder) {
        // Inserting at the saved index restores the original order, provided the list has not
        // changed since the swipe.
        mReminders.add(index, reminder);
        mAdapter.notifyItemInserted(index);
        mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
        onReminderAvailable();
        onReInsertReminder(reminder);
    }
}
