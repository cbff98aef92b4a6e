/*
 * Follows the app's start: the splash starts the registration service and stays until that
 * service's broadcast and a further 1.5 second delay. It then opens LoginActivity and finishes,
 * and the login screen shows the version text. The test runs the service by hand and moves the
 * main looper's clock to control the timing; no backend is started.
 */
package se.bratenia.mlearning.splashscreen;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.LoginActivity;
import se.bratenia.mlearning.gcm.GCMRegistrationIntentService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashShowsUntilRegistrationThenOpensLoginWithVersion() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The started service does not run on its own; its intent is fetched so the test can run
        // it.
        Intent registration = app.getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // The registration service sends "registrationComplete"; until then and for 1.5 s after, the splash stays.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, registration).create().handleIntent();
        // idle delivers the broadcast without moving the clock, so the delayed start of login has
        // not fired yet.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advancing 1500 ms fires the delayed start of LoginActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Login is built with the splash's intent so that its extras reach it.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The version is compared as a literal, so any change to the displayed version breaks this
        // assertion.
        assertEquals("v1.4.14.1 (45)", ((TextView) loginActivity.findViewById(R.id.txt_app_version)).getText().toString());
    }
}
