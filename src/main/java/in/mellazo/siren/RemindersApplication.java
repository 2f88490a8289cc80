package in.mellazo.siren;

import android.app.Application;

/**
 * The app's Application. No purchase flow exists, so isPremiumUser stays false and ads show.
 */
public class RemindersApplication extends Application {

    public boolean isPremiumUser;
}
