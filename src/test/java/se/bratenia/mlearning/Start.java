package se.bratenia.mlearning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import se.bratenia.mlearning.gcm.GCMRegistrationIntentService;
import se.bratenia.mlearning.testutil.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as this host runs it (README, "Start"; `mvn -B test -Pstart`), not a test of a job:
 * starts the stand-in backend, launches the launcher activity with the app's own App and manifest,
 * lets it reach the login screen, logs in as bo@example.com of the data file and leaves
 * screenshots of the splash, the login form and the main screen (menu closed and open) in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = launch(launch);
            screenshot(splash, "start-1-splash.png");

            // The splash moves on when the push registration it started reports back.
            Robolectric.buildIntentService(GCMRegistrationIntentService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            Activity login = launch(shadowOf(splash).getNextStartedActivity());
            ((EditText) login.findViewById(R.id.email)).setText(Backend.ADMIN_LEARNER);
            ((EditText) login.findViewById(R.id.password)).setText(Backend.ADMIN_LEARNER_PASSWORD);
            screenshot(login, "start-2-login.png");

            login.findViewById(R.id.btn_login).performClick();
            Activity main = launch(Backend.awaitStarted(login));
            screenshot(main, "start-3-main.png");
            main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            screenshot(main, "start-4-main-menu.png");
        } finally {
            Backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen settle (answers, images from the backend), then draws its window into a PNG. */
    private static void screenshot(Activity activity, String name) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
