/*
 * Shows the splash layout, checks that Google Play services are available and starts the GCM
 * registration service; when a local "registrationComplete" broadcast arrives it saves the token,
 * waits 1.5 seconds and opens LoginActivity. Launch extras (program and module ids, "u" and "p")
 * are copied into fields in onResume and forwarded to LoginActivity by the delayed runnable. The
 * receiver is registered in onResume and unregistered in onPause, so a broadcast sent while the
 * activity is paused is not seen here.
 */
package se.bratenia.mlearning.splashscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import se.bratenia.mlearning.CustomAppCompatActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.LoginActivity;
import se.bratenia.mlearning.gcm.GCMRegistrationIntentService;
import se.bratenia.mlearning.gcm.utils.SharedPreferencesUtils;

public class SplashScreenActivity extends CustomAppCompatActivity {

    /**
     * Set only when the launch intent has both programId and moduleId; the two item ids may still
     * be null and are then forwarded as null.
     */
    private String currentProgramId, currentModuleId, currentModuleItemId, currentModuleItemParentId;

    private String extraLogin, extraPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered before startService below, so the receiver is already in place when the
        // service runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(gcmRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // When this is false no service starts and no broadcast follows, so the splash never moves
        // on to login.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, GCMRegistrationIntentService.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("programId") && extras.containsKey("moduleId")) {
                    currentProgramId = extras.getString("programId");
                    currentModuleId = extras.getString("moduleId");
                    currentModuleItemId = extras.getString("moduleItemId");
                    currentModuleItemParentId = extras.getString("moduleItemParentId");
                }
                if (extras.containsKey("u") && extras.containsKey("p")) {
                    extraLogin = extras.getString("u");
                    extraPassword = extras.getString("p");
                }
            }
            startService(intent);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gcmRegistrationBroadcastReceiver);
        super.onPause();
    }

    BroadcastReceiver gcmRegistrationBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferencesUtils.saveGCMToken(context, intent.getStringExtra("registrationToken"));
            // The Handler is created inside onReceive, so the runnable is posted to the looper of
            // the thread running onReceive.
            int SPLASH_TIME_OUT = 1500;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    if (currentProgramId != null && currentModuleId != null) {
                        intent.putExtra("programId", currentProgramId);
                        intent.putExtra("moduleId", currentModuleId);
                        intent.putExtra("moduleItemId", currentModuleItemId);
                        intent.putExtra("moduleItemParentId", currentModuleItemParentId);
                    }
                    if (extraLogin != null && extraPassword != null) {
                        intent.putExtra("u", extraLogin);
                        intent.putExtra("p", extraPassword);
                    }

                    startActivity(intent);

                    // Finishing removes the splash from the back stack, so Back from login does
                    // not return to it.
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    };

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // A resolvable problem shows the library's error dialog and keeps the activity
                // open; any other problem closes it. Both paths return false.
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
}
