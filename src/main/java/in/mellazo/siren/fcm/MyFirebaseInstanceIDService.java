/*
 * Requests the current Firebase instance token each time Firebase reports a token refresh.
 */
package in.mellazo.siren.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {

        FirebaseInstanceId.getInstance().getToken();
    }

}
