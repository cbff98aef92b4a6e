/*
 * Hosts one SettingsFragment set up for choosing a training for a company and program. On each
 * creation it stores true under KEY_FORCE_UNCHECKED in the default preferences, then takes the two
 * ids from the launching intent or, after recreation, from saved state along with any saved
 * fragment. The ids and the attached fragment are saved again in onSaveInstanceState, and the
 * fragment's listener callback closes the activity with a finish result.
 */
package se.bratenia.mlearning.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import se.bratenia.mlearning.CustomAppCompatActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.settings.impl.SelectTrainingListener;
import se.bratenia.mlearning.welcome.WelcomeActivity;

public class SelectTrainingActivity extends CustomAppCompatActivity implements SelectTrainingListener {

    private static final String FRAGMENT_TAG_SETTINGS = "FRAGMENT_TAG_SETTINGS";
    public static final String KEY_FORCE_UNCHECKED = "KEY_FORCE_UNCHECKED";

    private String current_company_id;
    private String current_program_id;

    Fragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        //拿到默认的shared prefference
        SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        //将此shared prefference存入forceunchecked
        mPreference.edit().putBoolean(KEY_FORCE_UNCHECKED, true).apply();
        // A fresh launch reads the ids from intent extras; a recreation reads them from the bundle
        // that onSaveInstanceState fills under the same keys.
        if (savedInstanceState == null) {
            current_company_id = getIntent().getStringExtra("current_company_id");
            current_program_id = getIntent().getStringExtra("current_program_id");
        } else {
            current_company_id = savedInstanceState.getString("current_company_id");
            current_program_id = savedInstanceState.getString("current_program_id");
            settingsFragment = getSupportFragmentManager().getFragment(savedInstanceState, SettingsFragment.class.getName());
        }
        // Covers a fresh launch and a recreation where no fragment was saved, because it was not
        // added at save time.
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
        }
        showSettingsFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_company_id", current_company_id);
        outState.putString("current_program_id", current_program_id);
        // The fragment is stored only while attached, so a detached one yields null on restore and
        // a new instance is built.
        if (settingsFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, SettingsFragment.class.getName(), settingsFragment);
        }
    }

    @Override
    public void onBackToWelcomeActivity() {
        // The finish result code goes back to the caller before this activity closes.
        setResult(WelcomeActivity.SELECT_TRAINING_RESULT_CODE_FINISH);
        finish();
    }

    private void showSettingsFragment() {
        // After recreation the manager may already hold the tagged fragment, so it is shown rather
        // than replaced and its init data is not set again.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_SETTINGS) == null) {
            ((SettingsFragment) settingsFragment).setInitData(current_company_id, current_program_id, Util.SETTINGS_TYPE.SELECT_TRAINING.ordinal());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, settingsFragment, FRAGMENT_TAG_SETTINGS).commit();
        } else {
            if (settingsFragment != null) {
                getSupportFragmentManager().beginTransaction().show(settingsFragment).commit();
            }
        }
    }

}
