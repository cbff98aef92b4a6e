/*
 * Click callbacks from settings rows: the user-role switch, tab checkboxes with an optional parent
 * id, and avatar change.
 */
package se.bratenia.mlearning.settings.impl;

import se.bratenia.mlearning.welcome.impl.IContentOnClickListener;

public interface IElementOnClickListener extends IContentOnClickListener {

    void OnSwitchClick(boolean isUser);

    void onTabCheckBoxClick(String id, String parentId, boolean isChecked);

    void onChangeUserAvatarClick();
}
