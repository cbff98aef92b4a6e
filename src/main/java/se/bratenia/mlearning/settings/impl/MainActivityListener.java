/*
 * Callbacks the host activity provides for setting the title and action bar icon, toggling or
 * enabling the menu, and updating menu state.
 */
package se.bratenia.mlearning.settings.impl;

public interface MainActivityListener {

    void onSetTitle(String title);

    void onUpdateMenuFeatures();

    void disableMenu();

    void enableMenu();

    void onSetActionBarIcon(int iconId, boolean isMenuEnable);

    void onUpdateMenuModuleAndProgram(String programId, String moduleId);

    void onMenuToggle();
}
