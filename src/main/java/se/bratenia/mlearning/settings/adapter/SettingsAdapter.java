/*
 * RecyclerView adapter for the settings screen: each Module in the list becomes one row, and the
 * row's view holder is chosen by the module's numeric type. The listener from setListener is read
 * in onCreateViewHolder and handed to the element holders. It must therefore be set before rows
 * are created, or those holders receive null. Slider holders report back through onUpdateItem on
 * this adapter. Update methods change module data or the lazily loaded ProfileData shared with the
 * profile row, then post notifyItemChanged or notifyDataSetChanged to the main looper so redraws
 * run on the UI thread.
 */
package se.bratenia.mlearning.settings.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.interaction.impl.IContentListener;
import se.bratenia.mlearning.interaction.utils.InteractionUtils;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentBaseViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentSliderViewHolder;
import se.bratenia.mlearning.interaction.viewholders.contentviewholders.IContentStreamioVideoViewHolder;
import se.bratenia.mlearning.interaction.viewholders.elementviewholders.IElementProfileViewHolder;
import se.bratenia.mlearning.interaction.viewholders.elementviewholders.IElementSectionViewHolder;
import se.bratenia.mlearning.interaction.viewholders.elementviewholders.IElementTabViewHolder;
import se.bratenia.mlearning.menu.MODULES;
import se.bratenia.mlearning.model.domain.Module;
import se.bratenia.mlearning.model.domain.ModuleData;
import se.bratenia.mlearning.model.domain.User;
import se.bratenia.mlearning.settings.impl.IElementOnClickListener;
import se.bratenia.mlearning.settings.model.ProfileData;
import se.bratenia.mlearning.welcome.utils.BaseAdapterUtils;

public class SettingsAdapter extends RecyclerView.Adapter<IContentBaseViewHolder>
        implements IContentListener {

    /**
     * May be null; getItemCount then reports zero rows. The list is held by reference, so outside
     * edits show up on the next bind.
     */
    private List<Module> modules;
    private IElementOnClickListener listener;
    /**
     * Stays 0 when the one-argument constructor is used; it is read only by the InteractionUtils
     * fallback for unmatched types.
     */
    private int paragraphGravity;
    /**
     * Filled on the first getProfileData call and reused after that, so the profile row and the
     * role and name methods all change the same instance.
     */
    private ProfileData profileData;

    public SettingsAdapter(List<Module> modules) {
        this.modules = modules;
    }

    public SettingsAdapter(List<Module> modules, int paragraphGravity) {
        this.modules = modules;
        this.paragraphGravity = paragraphGravity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public IContentBaseViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {

        IContentBaseViewHolder viewCont;

        // Types are matched against MODULES numbers, and any type not matched here falls through
        // to InteractionUtils. Creating a profile row triggers the lazy ProfileData load.
        if (viewType == MODULES.ElementProfile.getNumVal()) {
            viewCont = new IElementProfileViewHolder(getProfileData(), BaseAdapterUtils.getRootView(parent,
                    R.layout.i_item_element_profile));
            ( (IElementProfileViewHolder) viewCont).setListener(listener);
        } else if (viewType == MODULES.ElementTab.getNumVal()) {
            viewCont = new IElementTabViewHolder(BaseAdapterUtils.getRootView(parent,
                    R.layout.i_item_element_tab));
            ( (IElementTabViewHolder) viewCont).setListener(listener);
        } else if (viewType == MODULES.ElementSection.getNumVal()) {
            viewCont = new IElementSectionViewHolder(BaseAdapterUtils.getRootView(parent,
                    R.layout.i_item_element_section));
            ( (IElementSectionViewHolder) viewCont).setListener(listener);
        } else if (viewType == MODULES.ContentSlider.getNumVal()) {
            // The slider gets this adapter as its IContentListener rather than the element
            // listener, so its changes come back through onUpdateItem.
            viewCont = new IContentSliderViewHolder(BaseAdapterUtils.getRootView(parent,
                    R.layout.i_item_content_slider));
            ( (IContentSliderViewHolder) viewCont).setListener(this);
        }else if (viewType == MODULES.ContentStreamioVideo.getNumVal()) {
            // The video holder is the one branch that is given no listener.
            viewCont = new IContentStreamioVideoViewHolder(BaseAdapterUtils.getRootView(parent,
                    R.layout.i_item_content_jw_video));
        } else {
            viewCont = InteractionUtils.createViewHolderForInteraction(parent, viewType, listener,
                    paragraphGravity);
        }

        // The same 8 dp value, converted to pixels with the parent's context, is applied on all
        // four sides of every row, whichever branch built the holder.
        viewCont.itemView.setPadding(
                (int) BaseAdapterUtils.convertDpToPixel(8, parent.getContext()), (int) BaseAdapterUtils.convertDpToPixel(8, parent
                        .getContext()), (int) BaseAdapterUtils.convertDpToPixel(8, parent
                        .getContext()),
                (int) BaseAdapterUtils.convertDpToPixel(8, parent.getContext()));

        return viewCont;
    }

    // Replace the content of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(IContentBaseViewHolder holder, int position) {
        // Rendering is left to the holder; the adapter only hands it the module at this position.
        holder.setModule(findModuleByPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The module's type number is used as the view type, so onCreateViewHolder receives that
        // same number to pick a holder.
        return modules.get(position).getType();
    }

    // Return the number of modules
    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    // Find module by position in the array
    private Module findModuleByPosition(int pos) {
        return modules.get(pos);
    }

    // Set listener
    public void setListener(IElementOnClickListener listener) {
        this.listener = listener;
    }

    // Update Avatar url
    public void setUserAvatar(String selectedImagePath) {
        // Acts only when the first row is the profile element; otherwise the path is dropped
        // without any change.
        if (modules != null && modules.size() > 0 && modules.get(0).getType() == MODULES.ElementProfile.getNumVal()) {
            // Creates ModuleData when the row has none, so the URL has an object to be stored in.
            if (modules.get(0).getData() == null) {
                ModuleData moduleData = new ModuleData();
                moduleData.setUrl(selectedImagePath);
                modules.get(0).setData(moduleData);
            } else {
                modules.get(0).getData().setUrl(selectedImagePath);
            }

            // Posting to the main looper lets this method be called from any thread, because the
            // notify itself always runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SettingsAdapter.this.notifyItemChanged(0);
                }
            });
        }
    }

    // Get User Data
    public User getUserData() {
        // Builds a new User from the profile fields on each call, so edits to the returned object
        // do not reach ProfileData.
        return getProfileData().getUser();
    }

    // Refresh the user name shown after the avatar
    public void refreshUserData() {
        // Row 0 is refreshed only when the shown name actually differed from the user name.
        if (getProfileData().copyUserNameToUserNameAfterAvatar()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SettingsAdapter.this.notifyItemChanged(0);
                }
            });
        }
    }

    // Set user role
    public void setUserRole(Boolean isAdmin) {
        // A null argument leaves the role as it was, but row 0 is still redrawn.
        if (isAdmin != null) {
            getProfileData().setIsAdmin(isAdmin);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsAdapter.this.notifyItemChanged(0);
            }
        });
    }

    // Toggle user role
    public void toggleUserRole() {
        // Flips the current flag locally, for example false becomes true, with no outside check.
        getProfileData().setIsAdmin(!getProfileData().isAdmin());

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsAdapter.this.notifyItemChanged(0);
            }
        });
    }

    // Show or hide the progress bar of the user role switch
    public void refreshSwitchUserRole(boolean isShowProgressBar) {
        // The profile row reads this flag to show or hide the progress bar on its role switch.
        getProfileData().setIsShowProgressBar(isShowProgressBar);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsAdapter.this.notifyItemChanged(0);
            }
        });
    }

    // Set tab checked. Update module data. Check checkbox in parent
    public void setTabChecked(String id, String parentId, boolean isChecked) {
        // A null id does nothing. When parentId is null, the id is treated as a parent tab and its
        // state is pushed down to every child whose parentId equals it, and each of those rows is
        // notified. Child data is assumed to be non-null here.
        if (id != null) {
            if (parentId == null) {
                int i = 0;
                for (Module item : modules) {
                    if (item.getParentId() != null && item.getParentId().equals(id)) {
                        item.getData().setIsChecked(isChecked);
                        // A per-iteration final copy is taken because the anonymous Runnable may
                        // capture only effectively final values.
                        final int finalI = i;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                SettingsAdapter.this.notifyItemChanged(finalI);
                            }
                        });
                    }
                    i++;
                }
            } else {
                // Child branch: one pass finds the parent's index and, when unchecking, whether
                // any sibling (the clicked child included, as its data stands now) is still
                // checked. Example: two checked children, one unchecked while the other stays
                // checked, gives isAllUnChecked false and the parent keeps its check.
                int i = 0;
                int parent = -1;
                boolean isAllUnChecked = true;
                for (Module item : modules) {
                    if (item.get_id() != null && item.get_id().equals(parentId)) {
                        parent = i;
                    }

                    if (!isChecked && item.getParentId() != null && item.getParentId().equals(parentId)) {
                        if (item.getData().getIsChecked()) {
                            isAllUnChecked = false;
                        }
                    }

                    i++;
                }

                // Checking any child checks the parent. Unchecking clears the parent only when no
                // child with that parentId is still checked.
                if (parent != -1 && isChecked) {
                    modules.get(parent).getData().setIsChecked(true);
                    final int finalParent = parent;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SettingsAdapter.this.notifyItemChanged(finalParent);
                        }
                    });
                } else if (parent != -1 && !isChecked && isAllUnChecked) {
                    modules.get(parent).getData().setIsChecked(false);
                    final int finalParent = parent;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SettingsAdapter.this.notifyItemChanged(finalParent);
                        }
                    });
                }
            }
        }
    }

    // Set button active or not
    public void setButtonState(boolean isButtonActive) {
        // Acts only when the last row is an ElementButton that has data; otherwise the call is
        // ignored.
        if (modules != null && getItemCount() > 0 && modules.get(getItemCount() - 1).getData() != null &&
                modules.get(getItemCount() - 1).getType() == MODULES.ElementButton.getNumVal()) {
            modules.get(getItemCount() - 1).getData().setIsButtonActive(isButtonActive);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SettingsAdapter.this.notifyItemChanged(getItemCount() - 1);
                }
            });
        }
    }

    // Set new data in adapter
    public void setData(List<Module> modules) {
        // Keeps the caller's list reference rather than a copy, and posts a full refresh because
        // rows may have been added, removed or retyped.
        this.modules = modules;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    // Lazy inits and gets profileData
    public ProfileData getProfileData() {
        // On first use this pulls the profile from the logged-in user held by App. The admin flag
        // comes from isUserAdmin, while student-and-admin is true only when getIsAdmin and
        // getIsStudent are both true.
        if (profileData == null) {
            profileData = App.getInstance().getMlDataObject().getLogin().getUser().getProfileData();
            profileData.setIsAdmin(App.getInstance().getMlDataObject().getLogin().isUserAdmin());
            profileData.setIsStudentAndAdmin(
                    App.getInstance().getMlDataObject().getLogin().getIsAdmin() &&
                            App.getInstance().getMlDataObject().getLogin().getIsStudent());
        }

        return profileData;
    }

    // Update content data in adapter
    @Override
    public void onUpdateItem(final int position) {
        // The position comes from the slider holder; the redraw is posted so it runs on the UI
        // thread.
        try {
            // Update item at specific position
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SettingsAdapter.this.notifyItemChanged(position);
                }
            });
        } catch (Exception e) {
        }
    }
}
