/*
 * Signs the user in and then runs a chain of requests before opening MainActivity. The login,
 * programs, features, interaction-modules and program-status steps each start the next from
 * onResponseSuccessful, keyed by requestType. requestId holds the one request in flight, and
 * responses with any other id are ignored. A password-reset request goes through the same
 * listener. Login starts by itself when the launching intent carries credentials, or when
 * credentials were remembered. The App listener is registered only between onStart and onStop.
 */
package se.bratenia.mlearning.authorization;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;
import java.util.Arrays;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.CustomAppCompatActivity;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.authorization.helpers.DialogHelper;
import se.bratenia.mlearning.authorization.utils.AuthUtils;
import se.bratenia.mlearning.gcm.utils.SharedPreferencesUtils;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Feature;
import se.bratenia.mlearning.model.impl.MlModelListener;

public class LoginActivity extends CustomAppCompatActivity implements MlModelListener, View.OnClickListener,
  TextView.OnEditorActionListener {

  /**
   * Id of the request now awaited; -1 matches none.
   */
  private int requestId = -1;
  private EditText et_email, et_password, et_reset_email;
  private Button btn_login, btn_reset_password;
  private ProgressBar pb_progress, pb_reset_password;
  private CheckBox cb_remember_me;
  private String extraLogin;
  private String extraPassword;
  private LinearLayout ll_login_form, ll_reset_password_form;
  private TextView txt_show_reset_password_form, txt_title;
  /**
   * Which step the awaited request belongs to; onResponseSuccessful switches on it to pick the
   * next step.
   */
  private Util.REQUEST_TYPE requestType;
  private PaperOnboardingFragment onBoardingFragment;

  private String currentCompanyId;
  private String currentProgramId;
  private String currentModuleId;
  private String currentModuleItemId;
  private String currentModuleItemParentId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Extras may carry a program/module to open and login credentials
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("programId") && extras.containsKey("moduleId")) {
        // The company is left empty here and is looked up from the program once the programs
        // response arrives.
        currentCompanyId = "";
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
    ll_login_form = (LinearLayout) findViewById(R.id.email_login_form);
    ll_reset_password_form = (LinearLayout) findViewById(R.id.reset_password_form);
    txt_show_reset_password_form = (TextView) findViewById(R.id.txt_reset_password);
    txt_show_reset_password_form.setOnClickListener(this);
    btn_reset_password = (Button) findViewById(R.id.btn_reset_password);
    et_reset_email = (EditText) findViewById(R.id.et_reset_email);
    pb_reset_password = (ProgressBar) findViewById(R.id.pb_reset_password);
    btn_reset_password.setOnClickListener(this);
    btn_login = (Button) findViewById(R.id.btn_login);
    et_email = (EditText) findViewById(R.id.email);
    et_password = (EditText) findViewById(R.id.password);
    pb_progress = (ProgressBar) findViewById(R.id.login_progress);
    cb_remember_me = (CheckBox) findViewById(R.id.cb_remember_me);
    btn_login.setOnClickListener(this);
    cb_remember_me.setOnClickListener(this);
    txt_title = (TextView) findViewById(R.id.txt_title);
    // Any failure while reading the package info is ignored, and the version label is shown only
    // if the layout has it.
    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      TextView appVersion;
      appVersion = (TextView) findViewById(R.id.txt_app_version);
      if (appVersion != null) {
        appVersion.setText("v" + pInfo.versionName + " (" + pInfo.versionCode + ")");
        appVersion.setVisibility(View.VISIBLE);
      }
    } catch (Throwable e) {
    }
    // Credentials from the intent take priority over remembered ones, which are used only when the
    // remember flag is set.
    if (extraLogin != null && extraPassword != null) {
      et_email.setText(extraLogin);
      et_password.setText(extraPassword);
      login(SharedPreferencesUtils.getGCMToken(this));
    } else {
      if (App.getInstance().getMlDataObject().getUserLogin() != null &&
        App.getInstance().getMlDataObject().getUserPassword() != null &&
        App.getInstance().getMlDataObject().isRemembered()) {
        et_email.setText(App.getInstance().getMlDataObject().getUserLogin());
        et_password.setText(App.getInstance().getMlDataObject().getUserPassword());
        login(SharedPreferencesUtils.getGCMToken(this));
      }
    }
    et_password.setOnEditorActionListener(this);
    // The checkbox mirrors the stored remember flag.
    cb_remember_me.setChecked(App.getInstance().getMlDataObject().isRemembered());
  }

  @Override
  public void onResponseSuccessful(int requestId) {
    if (this.requestId == requestId) {
      // Steps run in order: LOGIN, PROGRAMS, FEATURES, INTERACTION_MODULES, PROGRAM_STATUS, then
      // MainActivity; some cases fall through to skip a step.
      switch (requestType) {
        case LOGIN:
          requestType = Util.REQUEST_TYPE.PROGRAMS;
          this.requestId = App.getInstance().requestProgram();
          break;
        case PROGRAMS:
          requestType = Util.REQUEST_TYPE.FEATURES;
          // Must run before requestFeatures, because it may replace currentProgramId with the
          // first program's id.
          initializeCompanyAndProgram();
          this.requestId = App.getInstance().requestFeatures(currentProgramId);
          break;
        case FEATURES:
          // With no interaction feature or no id, there is no break, so control falls into the
          // INTERACTION_MODULES case.
          Feature interactionFeature = Util.getInteractionFeatureByCompanyIdAndProgramId(currentCompanyId, currentProgramId);
          if (interactionFeature != null && interactionFeature.get_id() != null) {
            requestType = Util.REQUEST_TYPE.INTERACTION_MODULES;
            // Only content-section and content-tab module types are requested.
            this.requestId = App.getInstance().requestModulesByTypes(interactionFeature.get_id(), currentProgramId, new ArrayList<Integer>(Arrays.asList(MODULES.ContentSection.getNumVal(), MODULES.ContentTab.getNumVal())));
            break;
          }
        case INTERACTION_MODULES:
          // Non-admin users also need the program status
          if (!App.getInstance().getMlDataObject().getLogin().isUserAdmin()) {
            requestType = Util.REQUEST_TYPE.PROGRAM_STATUS;
            this.requestId = App.getInstance().requestGetProgramStatus(currentProgramId);
            break;
          }
        // Admin users fall through to here and go straight to MainActivity without a
        // program-status request.
        case PROGRAM_STATUS:
          startMainActivity();
          break;
        case RESET_PASSWORD:
          // A successful reset shows a confirmation, then switches back to the login form.
          DialogHelper.showDialog(LoginActivity.this, null, getString(R.string.str_dialog_reset_password));
          showLoginForm(true);
          break;
      }
    }
  }

  public void startMainActivity(){
    // The credentials that just worked are stored before the screen is left.
    App.getInstance().getMlDataObject().setUserLoginAndUserPassword(et_email.getText().toString(),
      et_password.getText().toString());
    btn_login.setVisibility(View.INVISIBLE);
    pb_progress.setVisibility(View.INVISIBLE);
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("current_company_id", currentCompanyId);
    intent.putExtra("current_program_id", currentProgramId);
    // Module ids are passed only when they are non-empty, so MainActivity gets no module extra
    // when initializeCompanyAndProgram dropped them.
    if (currentModuleId != null && !currentModuleId.isEmpty()){
      intent.putExtra("current_module_id", currentModuleId);
    }
    if (currentModuleItemId != null && !currentModuleItemId.isEmpty()){
      intent.putExtra("current_module_item_id", currentModuleItemId);
    }
    if (currentModuleItemParentId != null && !currentModuleItemParentId.isEmpty()){
      intent.putExtra("current_module_item_parent_id", currentModuleItemParentId);
    }
    startActivity(intent);
    // Finishing removes the login screen, so back does not return to it.
    finish();
  }

  @Override
  public void onResponseError(String message, int requestId) {
    if (this.requestId == requestId) {
      // Both forms' buttons come back and their progress bars are hidden, whichever request
      // failed.
      btn_login.setVisibility(View.VISIBLE);
      pb_progress.setVisibility(View.INVISIBLE);

      btn_reset_password.setVisibility(View.VISIBLE);
      pb_reset_password.setVisibility(View.INVISIBLE);

      enableUI(true);
      // A null or empty message re-enables the form without a dialog.
      if (message != null && !message.isEmpty()){
        DialogHelper.showDialog(this, getString(R.string.str_dialog_title), message);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_login:
        login(SharedPreferencesUtils.getGCMToken(this));
        break;
      case R.id.cb_remember_me:
        // Unchecking erases the stored credentials before clearing the flag.
        if (!cb_remember_me.isChecked()) {
          App.getInstance().getMlDataObject().eraseUserLoginAndUserPassword();
        }
        App.getInstance().getMlDataObject().setRememberMe(cb_remember_me.isChecked());
        break;
      case R.id.btn_reset_password:
        resetPassword();
        break;
      case R.id.txt_reset_password:
        // Toggles between the login form and the reset form.
        showLoginForm( ll_login_form.getVisibility() == View.VISIBLE ? false : true );
        break;
      default:
        break;
    }
  }

  private void resetPassword(){
    // An invalid email shows a dialog and sends nothing.
    if (et_reset_email.getText() == null || !AuthUtils.isValidEmail(et_reset_email.getText())) {
      DialogHelper.showDialog(this, null, getString(R.string.str_text_empty_email));
    } else {
      enableUI(false);
      // The type is set before the request so its response reaches the RESET_PASSWORD case.
      requestType = Util.REQUEST_TYPE.RESET_PASSWORD;
      requestId = App.getInstance().requestResetPassword(et_reset_email.getText().toString());
      btn_reset_password.setVisibility(View.INVISIBLE);
      pb_reset_password.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only the inputs are toggled; callers hide the buttons and show progress bars themselves.
   */
  private void enableUI(boolean enable){
    et_email.setEnabled(enable);
    et_password.setEnabled(enable);
    cb_remember_me.setEnabled(enable);
    et_reset_email.setEnabled(enable);
  }

  private void login(String pushtoken){

    // An empty email or password shows a dialog and sends nothing.
    if (et_email.getText() == null ||
      et_password.getText() == null ||
      TextUtils.isEmpty(et_email.getText()) || TextUtils.isEmpty(et_password.getText())) {
      DialogHelper.showDialog(this, null, getString(R.string.str_text_empty_email_or_password));
    } else {
      enableUI(false);
      requestType = Util.REQUEST_TYPE.LOGIN;
      // Besides the credentials, the request carries the device's ANDROID_ID and the push token.
      requestId = App.getInstance().requestLogin(et_email.getText().toString(),
        et_password.getText().toString(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), pushtoken);
      btn_login.setVisibility(View.INVISIBLE);
      pb_progress.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Responses that arrive while stopped are not delivered to this activity.
    App.getInstance().addListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    App.getInstance().removeListener(this);
  }

  private void showLoginForm(boolean status){
    // true shows the login form; false shows the reset form with its button visible and its
    // progress bar hidden.
    if (status){
      ll_login_form.setVisibility(View.VISIBLE);
      ll_reset_password_form.setVisibility(View.GONE);
      txt_show_reset_password_form.setText(getString(R.string.str_action_reset_password));
      txt_title.setText(getString(R.string.str_login_title));
    } else {
      ll_login_form.setVisibility(View.GONE);
      ll_reset_password_form.setVisibility(View.VISIBLE);
      txt_show_reset_password_form.setText(getString(R.string.str_action_i_know_my_password));
      txt_title.setText(getString(R.string.str_text_enter_you_email_to_receive_a_new_password));
      btn_reset_password.setVisibility(View.VISIBLE);
      pb_reset_password.setVisibility(View.INVISIBLE);
    }
    // Inputs are re-enabled in both cases, undoing the disabling from a finished request.
    this.enableUI(true);
  }

  private void initializeCompanyAndProgram(){
    // Without a module target from the intent, the first company and first program are used, and
    // any module ids are dropped.
    if (currentModuleId == null || currentModuleId.isEmpty() || currentProgramId == null) {
      currentCompanyId = Util.getFirstCompanyId();
      currentProgramId = Util.getFirstProgramIdInFirstCompany();
      currentModuleId = null;
      currentModuleItemId = null;
      currentModuleItemParentId = null;
    } else {
      // With a target, the company is found from the program; an unknown program, where the lookup
      // gives null, falls back to the same defaults.
      currentCompanyId = App.getInstance().getMlDataObject().getCompanyIdByProgramId(currentProgramId);
      if (currentCompanyId == null){
        currentCompanyId = Util.getFirstCompanyId();
        currentProgramId = Util.getFirstProgramIdInFirstCompany();
        currentModuleId = null;
        currentModuleItemId = null;
        currentModuleItemParentId = null;
      }
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Either the Enter key or the IME done action on the password field starts login.
    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
      actionId == EditorInfo.IME_ACTION_DONE) {
      login(SharedPreferencesUtils.getGCMToken(this));
    }
    // Returning false leaves the editor's own handling of the action in place.
    return false;
  }

  private void startOnBoarding(){
    final PaperOnboardingPage scr0 = new PaperOnboardingPage(getString(R.string.onboarding_page0_title),
      getString(R.string.onboarding_page0_descript),
      ContextCompat.getColor(this, R.color.onboarding_0),
      R.drawable.onboard_slide_1,
      R.drawable.onboarding_pager_circle_icon);

    final PaperOnboardingPage scr1 = new PaperOnboardingPage(getString(R.string.onboarding_page1_title),
      getString(R.string.onboarding_page1_descript),
      ContextCompat.getColor(this, R.color.onboarding_1),
      R.drawable.onboard_slide_1,
      R.drawable.onboarding_pager_circle_icon);
    final PaperOnboardingPage scr2 = new PaperOnboardingPage(getString(R.string.onboarding_page2_title),
      getString(R.string.onboarding_page2_descript),
      ContextCompat.getColor(this, R.color.onboarding_2),
      R.drawable.onboard_slide_2,
      R.drawable.onboarding_pager_circle_icon);

    final PaperOnboardingPage scr3 = new PaperOnboardingPage(getString(R.string.onboarding_page3_title),
      getString(R.string.onboarding_page3_descript),
      ContextCompat.getColor(this, R.color.onboarding_3),
      R.drawable.onboard_slide_3,
      R.drawable.onboarding_pager_circle_icon);
    final PaperOnboardingPage scr4 = new PaperOnboardingPage(getString(R.string.onboarding_page4_title),
      getString(R.string.onboarding_page4_descript),
      ContextCompat.getColor(this, R.color.onboarding_4),
      R.drawable.onboard_slide_4,
      R.drawable.onboarding_pager_circle_icon);
    final PaperOnboardingPage scr5 = new PaperOnboardingPage(getString(R.string.onboarding_page5_title),
      getString(R.string.onboarding_page5_descript),
      ContextCompat.getColor(this, R.color.onboarding_5),
      R.drawable.onboard_slide_5,
      R.drawable.onboarding_pager_circle_icon);
    final PaperOnboardingPage scr6 = new PaperOnboardingPage(getString(R.string.onboarding_page6_title),
      getString(R.string.onboarding_page6_descript),
      ContextCompat.getColor(this, R.color.onboarding_6),
      R.drawable.onboard_slide_6,
      R.drawable.onboarding_pager_circle_icon);

    ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
    elements.add(scr0);
    elements.add(scr1);
    elements.add(scr2);
    elements.add(scr3);
    elements.add(scr4);
    elements.add(scr5);
    elements.add(scr6);

    onBoardingFragment = PaperOnboardingFragment.newInstance(elements);
    onBoardingFragment.setOnRightOutListener(new PaperOnboardingOnRightOutListener() {
      @Override
      public void onRightOut() {
        startMainActivity();
      }
    });
    View l_onboarding = findViewById(R.id.onboarding_frame_layout);
    l_onboarding.setVisibility(View.VISIBLE);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.onboarding_frame_layout, onBoardingFragment);
    fragmentTransaction.commit();

    View l_login = findViewById(R.id.login_layout);
    l_login.setVisibility(View.GONE);

  }


  private boolean shouldShowOnboarding(){
    boolean res = false;
    if (App.getInstance().getMlDataObject().showOnboarding()){
      App.getInstance().getMlDataObject().setShowOnboarding(false);
      res = true;
    }
    return res;
  }

}
