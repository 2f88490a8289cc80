/*
 * Loads the stored reminders through a loader into mReminders, the same list the adapter draws,
 * and pads short lists with placeholder reminders so at least four rows show, or shows the no-data
 * container when none exist. Swiping a real row removes it from the list and from storage right
 * away. A snackbar's undo then puts it back at its old index and writes and schedules it again.
 * The host activity must implement OnRemindersFragmentListener, checked in onAttach, and that
 * listener is handed to the adapter when onActivityCreated builds it. The options menu shows a
 * notification count badge and forwards its clicks to the listener.
 */
package in.mellazo.siren.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import in.mellazo.siren.R;
import in.mellazo.siren.database.DatabaseHelper;
import in.mellazo.siren.database.model.Reminder;
import in.mellazo.siren.home.loader.RemindersLoader;
import in.mellazo.siren.util.UiHelper;
import in.mellazo.siren.util.Util;

import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnRemindersFragmentListener}
 * interface.
 */
public class RemindersListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Reminder>> {

    protected OnRemindersFragmentListener mListener;

    @BindView(R.id.list)
    public RecyclerView mRemindersList;

    @Nullable
    @BindView(R.id.no_data_container)
    public LinearLayout mNoDataContainer;
    /**
     * Minimum rows the list is padded to with placeholder reminders, header row included.
     */
    private static final int NUMBER_OF_EMPTY_VIEW = 4;
    /**
     * Edited in place only, never reassigned after onActivityCreated, since the adapter holds this
     * same list object.
     */
    protected List<Reminder> mReminders;
    protected RecyclerView.Adapter mAdapter;
    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RemindersListFragment() {
    }

    @SuppressWarnings("unused")
    public static RemindersListFragment newInstance() {
        RemindersListFragment fragment = new RemindersListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load Menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Reminder", "onActivityCreated");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // Created before getAdapter so the adapter receives this list rather than null.
        mReminders = new ArrayList<>();
        getLoaderManager().initLoader(0, null, this);
        mRemindersList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRemindersList.setAdapter(mAdapter = getAdapter());
        setSwipeListeners();
        getActivity().setTitle(R.string.app_name);
        FloatingActionButton add = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        add.show();
    }

    /**
     * Overridable so a subclass can show a different adapter over the same mReminders; mListener
     * is already set by onAttach at this point.
     */
    protected RecyclerView.Adapter getAdapter() {
        return new RemindersAdapter(getContext(), mReminders, mListener);
    }

    private void setSwipeListeners() {
        // Drag flags of 0 disable reordering; rows swipe left or right.
        ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                Log.d("SWIPE", "onMove");
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Log.d("SWIPE", "onSwiped");
                // The tag is the Reminder set by the adapter's onBindViewHolder for this row.
                swipedReminder((Reminder) viewHolder.itemView.getTag());
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Log.d("SWIPE", "getSwipeDirs");
                Reminder reminder = (Reminder) viewHolder.itemView.getTag();
                // Returning 0 makes placeholder rows unswipeable, so swipedReminder only ever gets
                // real reminders.
                return reminder.isEmpty ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
        helper.attachToRecyclerView(mRemindersList);
    }


    protected void swipedReminder(final Reminder reminder) {
        mFirebaseAnalytics.logEvent("reminder_delete_swipe", null);
        // indexOf depends on Reminder's equality; the index is kept for the notifications and for
        // undo.
        final int index = mReminders.indexOf(reminder);
        mReminders.remove(index);
        // Padding only applies when 2 or 3 rows remain after the removal. If all of them are
        // placeholders, e.g. one real reminder and three placeholders lose the reminder, the list
        // is emptied and the no-data container shown. A remaining size of 0 or 1, or of 4 and
        // more, takes the plain removal branch below.
        if (mReminders.size() < NUMBER_OF_EMPTY_VIEW && mReminders.size() > 1) {
            boolean isRemiderAvailable = false;
            for (Reminder item : mReminders) {
                if (!item.isEmpty) {
                    isRemiderAvailable = true;
                    break;
                }
            }
            if (!isRemiderAvailable) {
                mReminders.clear();
                onNoReminders();
                mAdapter.notifyDataSetChanged();
            } else {
                // Swiping from 4 rows leaves 3 and this brings the list back to 4, so the removal
                // is notified at index, the new placeholder at the end, and the range refresh
                // covers the tail.
                mReminders.add(mReminders.size(), new Reminder(true));
                mAdapter.notifyItemRemoved(index);
                mAdapter.notifyItemInserted(mReminders.size() - 1);
                mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
            }
        } else {
            mAdapter.notifyItemRemoved(index);
            // Rows from index on shift up one, so they are rebound to refresh their position tag
            // and alternating background.
            mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
        }

        // Deleted from storage now; undo has to write it back rather than cancel anything.
        onRemoveReminder(reminder);

        UiHelper.showSnackBarAction(getView(), R.string.reminder_removed, R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("reminder_undo_swipe", null);
                // index and reminder are captured from this swipe, so undo restores exactly that
                // position.
                undoRemovedIndex(index, reminder);
            }
        });
    }

    protected void undoRemovedIndex(int index, Reminder reminder) {
        // A list that is padded, so a trailing placeholder is dropped, or empty, so placeholders
        // are added back to restore the padding.
        if (mReminders.size() < NUMBER_OF_EMPTY_VIEW || mReminders.get(mReminders.size() - 1).isEmpty) {
            mReminders.add(index, reminder);
            mAdapter.notifyItemInserted(index);
            // e.g. [B, P, P, P] undoing A at 0 gives [A, B, P, P, P], then the trailing
            // placeholder is dropped to leave four rows.
            if (mReminders.size() > 1) {
                mReminders.remove(mReminders.size() - 1);
                // Notified with the size after removal, which is the old last position.
                mAdapter.notifyItemRemoved(mReminders.size());
                mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
            } else {
                // Reached when the swipe emptied the list: the restored reminder sits alone at 0
                // and three placeholders fill positions 1 to 3.
                for (int itemIndex = 1; itemIndex < NUMBER_OF_EMPTY_VIEW; itemIndex++) {
                    mReminders.add(new Reminder(true));
                    mAdapter.notifyItemInserted(itemIndex);
                }
            }
        } else {
            // A list of four or more rows ending in a real reminder needs no padding change.
            mReminders.add(index, reminder);
            mAdapter.notifyItemInserted(index);
            mAdapter.notifyItemRangeChanged(index, mReminders.size() - index);
        }
        // Hides the no-data container, which the swipe may have shown.
        onReminderAvailable();
        onReInsertReminder(reminder);

    }

    protected void onRemoveReminder(Reminder reminder) {
        // Removal from storage goes through Util with the application context.
        Util.deleteReminder(getContext().getApplicationContext(), reminder);
    }

    protected void onReInsertReminder(Reminder reminder) {
        try {
            // Every getHelper is paired with the releaseHelper in finally, so OrmLite's helper
            // reference count is returned on success and on failure.
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
            Dao<Reminder, Integer> dao = databaseHelper.getReminderDao();
            // If create throws SQLException, scheduleReminder is skipped and only the trace is
            // printed, while the list already shows the restored row.
            dao.create(reminder);
            Util.scheduleReminder(getContext(), reminder);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on a host that cannot receive clicks, since the adapter and menu call
        // mListener without null checks.
        if (context instanceof OnRemindersFragmentListener) {
            mListener = (OnRemindersFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRemindersFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter keeps its own copy of the reference given at construction, so this only
        // affects the menu callbacks here.
        mListener = null;
    }

    @Override
    public Loader<List<Reminder>> onCreateLoader(int id, Bundle args) {
        Log.d("Reminder", "onCreateLoader");
        return new RemindersLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Reminder>> loader, List<Reminder> data) {
        Log.d("Reminder", "onLoadFinished");
        // Cleared and refilled in place so the adapter's list reference stays valid.
        mReminders.clear();
        if (data != null && data.size() > 0) {
            // Always true right after clear, so any non-empty load hides the no-data container.
            if (mReminders.size() == 0) {
                onReminderAvailable();
            }
            mReminders.addAll(data);
            // e.g. 1 loaded reminder gets 3 placeholders for 4 rows; 4 or more get none.
            // data.size() equals the list size here because the list was just cleared.
            if (mReminders.size() < NUMBER_OF_EMPTY_VIEW) {
                for (int index = 0; index < NUMBER_OF_EMPTY_VIEW - data.size(); index++) {
                    mReminders.add(new Reminder(true));
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Null or empty data leaves the list empty with no placeholders and shows the no-data
            // container.
            mAdapter.notifyDataSetChanged();
            onNoReminders();
        }
    }

    protected void onNoReminders() {
        mNoDataContainer.setVisibility(View.VISIBLE);
    }

    protected void onReminderAvailable() {
        mNoDataContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Reminder>> loader) {
        Log.d("Reminder", "onLoaderReset");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_reminders, menu);
        // The action view is a custom badge layout; clicking anywhere on it opens notifications
        // through the listener.
        View view = menu.findItem(R.id.action_notification).getActionView();
        final TextView notification = (TextView) view.findViewById(R.id.notification);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onNotificationClicked();
            }
        });

        // Count read from the 'app' preferences, 0 when unset; 0 hides the badge and a positive
        // count shows it grouped by the default locale.
        int count = getContext().getSharedPreferences("app", Context.MODE_PRIVATE).getInt("notification_count", 0);

        notification.setText(count > 0 ? "" + NumberFormat.getInstance().format(count) : "");
        notification.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        if (count > 0) {
            // count is passed twice: first to choose the plural form, then as the format argument.
            String msg = getResources().getQuantityString(R.plurals.notifications_count,
                    count, count);
            UiHelper.showSnackBarAction(getView(), msg, R.string.view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onNotificationClicked();
                }
            });
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnRemindersFragmentListener {
        /**
         * sharedElement is the clicked row view, passed as the adapter's onClick receives it.
         */
        public void onReminderClicked(View sharedElement, Reminder reminder);

        public void onNotificationClicked();
    }
}
