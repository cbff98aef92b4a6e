/*
 * Callback interface whose single method receives the selected position.
 */
package se.bratenia.mlearning.interaction.impl;

/**
 * Item listener
 */

public interface ISpinnerListener {
    void onItemSelected(int position);
}
