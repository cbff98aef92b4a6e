package se.bratenia.mlearning.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import se.bratenia.mlearning.R;

/**
 * Gets the push token for this install and hands it to the splash screen through the local
 * broadcast "registrationComplete" with the extra "registrationToken". The broadcast is sent on
 * failure too (with a null token), since the splash screen waits for it.
 */
public class GCMRegistrationIntentService extends IntentService {
    private static final String TAG = GCMRegistrationIntentService.class.getSimpleName();

    public GCMRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        try {
            token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        } catch (Exception e) {
            Log.e(TAG, "Registration failed", e);
        }
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("registrationToken", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
