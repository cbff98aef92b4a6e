/*
 * Binds a shared ProfileData object to a profile form item. setModule copies its fields into five
 * text inputs, and each input's TextWatcher writes the trimmed text straight back into the same
 * object on every change. For users who are both student and admin, a role switch reports user
 * changes to the IElementOnClickListener. setModule quietly moves that switch to match the stored
 * role, swaps it for a progress bar when the data's progress flag is set, and locks the inputs
 * while the admin role is active. The avatar comes from the module's URL, else the app's stored
 * avatar, else a bundled drawable.
 */
package se.bratenia.mlearning.interaction.viewholders.elementviewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.model.Util;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.settings.impl.IElementOnClickListener;
import se.bratenia.mlearning.settings.model.ProfileData;

public class IElementProfileViewHolder extends IContentBaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    
    private CircularImageView userAvatar;
    private TextView tvUserName;
    private EditText etName;
    private EditText etCompany;
    private EditText etDepartment;
    private EditText etPhoneNumber;
    private EditText etNewPassword;

    private ProgressBar pbChangeRole;
    private SwitchCompat scChangeRole;
    private LinearLayout llChangeRole;
    private TextView tvUserRole;

    private IElementOnClickListener listener;
    private ProfileData profileData;
    /**
     * Guard read by the switch's change listener. It stays true at rest and is false only while
     * toggleSwitchAndNotShowDialog flips the switch in code.
     */
    private boolean isActiveSwitch = true;

    /**
     * setUserRole reads profileData without a null check, so this constructor needs a non-null
     * ProfileData even though setModule and the watchers tolerate null.
     */
    public IElementProfileViewHolder(final ProfileData profileData, final View itemView) {
        super(itemView);

        this.profileData = profileData;
        context = itemView.getContext();

        userAvatar = (CircularImageView) itemView.findViewById(R.id.iv_profile_avatar);
        tvUserName = (TextView) itemView.findViewById(R.id.tv_profile_user_name);
        TextView loadAvatar = (TextView) itemView.findViewById(R.id.tv_profile_load_image);
        etName = (EditText) itemView.findViewById(R.id.et_profile_name);
        etCompany = (EditText) itemView.findViewById(R.id.et_profile_company);
        etDepartment = (EditText) itemView.findViewById(R.id.et_profile_department);
        etPhoneNumber = (EditText) itemView.findViewById(R.id.et_profile_phone_number);
        etNewPassword = (EditText) itemView.findViewById(R.id.et_profile_new_password);
        llChangeRole = (LinearLayout) itemView.findViewById(R.id.ll_change_user_role);
        pbChangeRole = (ProgressBar) itemView.findViewById(R.id.pb_change_user_role);
        scChangeRole = (SwitchCompat) itemView.findViewById(R.id.sc_change_user_role);
        tvUserRole = (TextView) itemView.findViewById(R.id.tv_user_role);

        // The watcher fields are set by field initializers, which run after super() and before
        // this body, so they are non-null here. Because they are attached now, the later setText
        // calls in setModule also fire them and write the values back into profileData.
        etName.addTextChangedListener(nameTextWatcher);
        etCompany.addTextChangedListener(companyTextWatcher);
        etDepartment.addTextChangedListener(departmentTextWatcher);
        etPhoneNumber.addTextChangedListener(phoneTextWatcher);
        etNewPassword.addTextChangedListener(passwordTextWatcher);

        // Every input shares this holder's onFocusChange, so leaving any of them hides the soft
        // keyboard.
        etName.setOnFocusChangeListener(this);
        etCompany.setOnFocusChangeListener(this);
        etDepartment.setOnFocusChangeListener(this);
        etPhoneNumber.setOnFocusChangeListener(this);
        etNewPassword.setOnFocusChangeListener(this);

        loadAvatar.setOnClickListener(this);

        // Must run after the lookups above because it uses llChangeRole, scChangeRole and
        // pbChangeRole.
        setUserRole();
    }

    @Override
    public void onClick(View v) {
        // Only the load-image label registers this holder as its click listener. The click is
        // dropped when no listener has been set.
        switch (v.getId()) {
            case R.id.tv_profile_load_image:
                if (listener != null) listener.onChangeUserAvatarClick();
                break;
        }
    }

    @Override
    public void setModule(Module module) {
        super.setModule(module);

        if (profileData != null) {
            tvUserName.setText(profileData.getUserNameAfterAvatar());
            etName.setText(profileData.getUsername());
            etCompany.setText(profileData.getCompany());
            etDepartment.setText(profileData.getDepartment());
            etPhoneNumber.setText(profileData.getPhonenumber());
            // The password comes from the app's data object, not from profileData. Through
            // passwordTextWatcher it then lands in profileData as the registration password.
            etNewPassword.setText(App.getInstance().getMlDataObject().getUserPassword());

            if (profileData.isStudentAndAdmin()) {
                // The switch's checked state is kept opposite to isAdmin. For example, with
                // isAdmin true and the switch checked, the values are equal, so the switch is
                // flipped to unchecked without notifying the listener.
                if (profileData.isAdmin() == scChangeRole.isChecked()) toggleSwitchAndNotShowDialog();
                tvUserRole.setText(Util.getTextForUserRoleName(context, profileData.isAdmin()));
                // While the progress flag is set, the whole switch row is replaced by the spinner.
                if (profileData.isShowProgressBar()) {
                    llChangeRole.setVisibility(View.GONE);
                    pbChangeRole.setVisibility(View.VISIBLE);
                } else {
                    pbChangeRole.setVisibility(View.GONE);
                    llChangeRole.setVisibility(View.VISIBLE);
                }

                // Both branches are needed because a recycled holder may have been locked by an
                // earlier bind.
                if (profileData.isAdmin()) {
                    etName.setEnabled(false);
                    etCompany.setEnabled(false);
                    etDepartment.setEnabled(false);
                    etPhoneNumber.setEnabled(false);
                    etNewPassword.setEnabled(false);
                } else {
                    etName.setEnabled(true);
                    etCompany.setEnabled(true);
                    etDepartment.setEnabled(true);
                    etPhoneNumber.setEnabled(true);
                    etNewPassword.setEnabled(true);
                }
            }
        }

        // Precedence is the module data URL first, then the app's stored avatar. If both are null,
        // the default drawable below is used.
        String avatarUrl = null;
        if (module != null && module.getData() != null && module.getData().getUrl() != null) {
            avatarUrl = module.getData().getUrl();
        } else if (App.getInstance().getMlDataObject().getUserAvatar() != null) {
            avatarUrl = App.getInstance().getMlDataObject().getUserAvatar();
        }

        if (avatarUrl != null) {
            // All four callbacks are empty, so the loader's own display into userAvatar is the
            // only effect.
            App.getInstance().getImageLoader().displayImage(avatarUrl, this.userAvatar, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // Also clears an image a recycled holder may still show from an earlier bind.
            this.userAvatar.setImageResource(R.drawable.user_avatar);
        }
    }

    public void setListener(IElementOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * onTextChanged fires for typed and programmatic changes alike and stores the trimmed text.
     * For example, "  Ann " is saved as "Ann", while the field keeps the spaces.
     */
    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (profileData != null) profileData.setUsername(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher companyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (profileData != null) profileData.setCompany(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher departmentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (profileData != null) profileData.setDepartment(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (profileData != null) profileData.setPhonenumber(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The password field feeds the registration password, not a separate new-password
            // value.
            if (profileData != null) profileData.setRegistrationPassword(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the loss of focus hides the keyboard. Gaining focus leaves the input method alone.
        if (!hasFocus) {
            hideKeyboard(v);
        }
    }

    public void hideKeyboard(View view) {
        // Hiding uses the window token of the input that lost focus, with no extra flags (0).
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Runs once, from the constructor, so whether the role row and switch listener exist is fixed
     * by the ProfileData given at construction.
     */
    private void setUserRole() {
        if (profileData.isStudentAndAdmin()) {
            llChangeRole.setVisibility(View.VISIBLE);
            scChangeRole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A change is forwarded only when a listener is set and the change did not
                    // come from toggleSwitchAndNotShowDialog.
                    if (listener != null && isActiveSwitch) {
                        listener.OnSwitchClick(isChecked);
                    }
                }
            });
        } else {
            llChangeRole.setVisibility(View.GONE);
        }

        // The spinner starts hidden. Only setModule can show it, based on the progress flag.
        pbChangeRole.setVisibility(View.GONE);
    }

    private void toggleSwitchAndNotShowDialog() {
        // Order matters because toggle() calls onCheckedChanged synchronously. Clearing the flag
        // first keeps that call from reaching the listener, and restoring it afterwards re-enables
        // reporting of user taps.
        isActiveSwitch = false;
        scChangeRole.toggle();
        isActiveSwitch = true;
    }

}
