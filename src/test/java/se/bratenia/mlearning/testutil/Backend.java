package se.bratenia.mlearning.testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import se.bratenia.mlearning.App;
import se.bratenia.mlearning.model.helpers.MRequestHelper;
import se.bratenia.mlearning.model.impl.MlModelListener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in backend of stubs/backend in-process on the port the app's
 * url_* settings name, listens to App like a screen does and waits for a request's answer by
 * driving the main looper, where Volley delivers.
 *
 * <pre>
 * Backend.start();                       // fresh server and state; Backend.stop() in @After
 * Backend backend = Backend.listen();    // registered with App.addListener
 * backend.awaitSuccess(App.getInstance().requestLogin(Backend.LEARNER, Backend.PASSWORD, "device-1", "push-1"));
 * </pre>
 */
public class Backend implements MlModelListener {

    public static final int PORT = 18080, STREAMIO_PORT = 18443;
    public static final File DATA = new File("stubs/backend/data.json");
    public static final File KEYSTORE = new File("target/stand-in/streamio.p12");
    /** Users of the data file: a learner, an admin who is a learner too, a pure admin, a learner without programs. */
    public static final String LEARNER = "anna@example.com", LEARNER_PASSWORD = "anna123";
    public static final String ADMIN_LEARNER = "bo@example.com", ADMIN_LEARNER_PASSWORD = "bo123";
    public static final String ADMIN = "carl@example.com", ADMIN_PASSWORD = "carl123";
    public static final String NO_PROGRAM = "dana@example.com", NO_PROGRAM_PASSWORD = "dana123";
    private static final long TIMEOUT_MS = 40000;

    private final Map<Integer, String> answers = new HashMap<>();
    private final Map<Integer, Boolean> succeeded = new HashMap<>();

    /**
     * Starts a fresh server (HTTPS Streamio too when the build made its key store), waiting while the
     * port is busy; the device has the id that LoginActivity sends.
     */
    public static BackendServer start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                BackendServer server = BackendServer.start(PORT, DATA);
                if (KEYSTORE.isFile()) {
                    server.startStreamio(STREAMIO_PORT, KEYSTORE, "changeit");
                }
                return server;
            } catch (BindException e) {
                BackendServer.stop();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static void stop() {
        // this test's requests still in flight are cancelled, so that no late answer is delivered
        // into the next test, where this App's listener is gone
        if (App.getInstance() != null) {
            try {
                Field queue = MRequestHelper.class.getDeclaredField("queue");
                queue.setAccessible(true);
                ((RequestQueue) queue.get(App.getInstance().getmRequestHelper())).cancelAll(request -> true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        BackendServer.stop();
    }

    public static Backend listen() {
        Backend backend = new Backend();
        App.getInstance().addListener(backend);
        return backend;
    }

    @Override
    public void onResponseSuccessful(int requestId) {
        succeeded.put(requestId, true);
    }

    @Override
    public void onResponseError(String message, int requestId) {
        succeeded.put(requestId, false);
        answers.put(requestId, message);
    }

    /** Drives the main looper until the request's answer reached the listeners; true on success. */
    public boolean await(int requestId) throws Exception {
        until(() -> succeeded.containsKey(requestId));
        return succeeded.get(requestId);
    }

    public void awaitSuccess(int requestId) throws Exception {
        assertTrue("request failed: " + answers.get(requestId), await(requestId));
    }

    /** Waits for an error and returns its message. */
    public String awaitError(int requestId) throws Exception {
        assertFalse("request succeeded", await(requestId));
        return answers.get(requestId);
    }

    /** Logs in and loads the programs, as LoginActivity does first. */
    public void login(String email, String password) throws Exception {
        App app = App.getInstance();
        awaitSuccess(app.requestLogin(email, password, "device-1", "push-1"));
        awaitSuccess(app.requestProgram());
    }

    /**
     * Drives the main looper and its clock until the condition holds (a screen's chain of requests has
     * run); the clock moves so that delayed messages, such as the image loaders', run too.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(5);
        }
    }

    /** Drives the main looper until the activity starts another one, and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
