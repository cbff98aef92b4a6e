/*
 * Single callback to the host for going back to the welcome activity.
 */
package se.bratenia.mlearning.settings.impl;

public interface SelectTrainingListener {

    void onBackToWelcomeActivity();
}
