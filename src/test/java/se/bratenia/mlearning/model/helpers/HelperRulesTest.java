/*
 * Checks how MParserHelper.parseErrorMessage reads an error body and how
 * MBodyHelper.generateBodyForLogin builds the login form. Both tests look up parameter names and
 * texts through the app's string resources rather than literals, so renaming a resource value does
 * not break them.
 */
package se.bratenia.mlearning.model.helpers;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import se.bratenia.mlearning.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Error texts and login bodies as the request layer builds and reads them. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    /**
     * Robolectric's application supplies the string resources that both helpers read their keys
     * from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parseErrorMessageReadsTheMessageKeyAndKeepsTheNoInternetText() {
        assertEquals("Wrong password", MParserHelper.parseErrorMessage(context, "{\"message\":\"Wrong password\"}"));
        // Only the "message" key is read; a body with any other key, or one that is not JSON,
        // gives null.
        assertNull(MParserHelper.parseErrorMessage(context, "{\"error\":\"Wrong password\"}"));
        assertNull(MParserHelper.parseErrorMessage(context, "<html>Bad gateway</html>"));
        String noInternet = context.getString(R.string.str_dialog_no_internet_connection);
        // The no-internet text is not JSON, yet it comes back unchanged, so callers can pass it
        // through as the message.
        assertEquals(noInternet, MParserHelper.parseErrorMessage(context, noInternet));
    }

    @Test
    public void loginBodyCarriesTheAdminFlagOnlyForAnAdminLogin() {
        String flag = context.getString(R.string.p_login_use_admin_account);
        Map<String, String> admin = MBodyHelper.generateBodyForLogin(context, "a@b.se", "pw", "dev", 2, "", true);
        Map<String, String> plain = MBodyHelper.generateBodyForLogin(context, "a@b.se", "pw", "dev", 2, "", false);
        assertEquals("true", admin.get(flag));
        // Without an admin login the flag key is left out entirely, rather than being sent as
        // "false".
        assertFalse(plain.containsKey(flag));
        // The platform type is passed as the int 2 but is stored in the form as the string "2".
        assertEquals("2", plain.get(context.getString(R.string.p_login_platform_type)));
    }
}
