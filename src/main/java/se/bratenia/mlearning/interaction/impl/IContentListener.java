/*
 * Callback interface with one method taking an item position.
 */
package se.bratenia.mlearning.interaction.impl;

public interface IContentListener {

    void onUpdateItem(int position);
}
