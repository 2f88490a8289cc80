package in.mellazo.siren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import in.mellazo.siren.R;

/**
 * Static helpers for fragment placement, snackbars and dialogs.
 */
public class UiHelper {

    /**
     * Helper method to place a fragment in a container in activity, replacing its current one
     *
     * @param fragmentActivity Parent activity
     * @param parentContainer  Container in which fragment is placed
     * @param fragment         Fragment to be placed
     */
    public static int addFragment(FragmentActivity fragmentActivity, int parentContainer, Fragment fragment) {
        // Replaces without a tag and without adding to the back stack.
        return addFragment(fragmentActivity, parentContainer, fragment, null);
    }

    /**
     * Helper method to place a fragment in a container in activity, replacing its current one
     *
     * @param fragmentActivity Parent activity
     * @param parentContainer  Container in which fragment is placed
     * @param fragment         Fragment to be placed
     * @param tag              tag of the fragment
     */
    public static int addFragment(FragmentActivity fragmentActivity, int parentContainer, Fragment fragment, String tag) {
        // Always skips the back stack, so pressing back will not restore the replaced fragment.
        return addFragment(fragmentActivity, parentContainer, fragment, tag, false);
    }

    /**
     * Helper method to place a fragment in a container in activity, replacing its current one
     *
     * @param fragmentActivity Parent activity
     * @param parentContainer  Container in which fragment is placed
     * @param fragment         Fragment to be placed
     * @param tag              tag of the fragment
     * @param isBackupstack    flag to whether the fragment is backStacked or not
     */
    public static int addFragment(FragmentActivity fragmentActivity, int parentContainer, Fragment fragment, String tag, boolean isBackupstack) {
        // Any fragment already in the container is removed by replace, not stacked under the new
        // one.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (tag != null)
            transaction.replace(parentContainer, fragment, tag);
        else
            transaction.replace(parentContainer, fragment);

        if (isBackupstack) {
            // A null name means the entry can only be popped in order, not by name.
            transaction.addToBackStack(null);
        }

        // Returns the back stack entry id from commit, or a negative value when nothing was added
        // to the back stack. This throws if the activity state is already saved.
        return transaction.commit();
    }

    public static Snackbar showSnackBar(View view, int msgId) {
        return showSnackBar(view, view.getContext().getString(msgId));
    }

    public static Snackbar showSnackBar(View view, String msg) {
        Snackbar snackbar = createSnackBar(view, msg);
        snackbar.show();
        return snackbar;
    }

    /**
     * Every snackbar goes through here so that they all share one background colour.
     */
    private static Snackbar createSnackBar(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        v.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorSnackBar));
        return snackbar;
    }

    public static Snackbar showSnackBarAction(View view, int msgId, int actionMsgId, View.OnClickListener callback) {
        return showSnackBarAction(view, view.getContext().getString(msgId), actionMsgId, callback);
    }

    public static Snackbar showSnackBarAction(View view, String msg, int actionMsgId, View.OnClickListener callback) {
        Snackbar snackbar = createSnackBar(view, msg);
        // Calling this again keeps the same long duration that createSnackBar already set.
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.setAction(actionMsgId, callback);
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        snackbar.show();
        return snackbar;
    }

    public static void showAlertDialog(Context context, String messaage, int okMsgId, int cancelMsgID, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(R.string.app_name);
        builder.setMessage(messaage)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(okMsgId, okListener)
                .setNegativeButton(cancelMsgID, cancelListener);
        builder.show();
    }
}
