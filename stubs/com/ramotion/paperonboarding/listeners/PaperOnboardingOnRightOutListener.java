package com.ramotion.paperonboarding.listeners;

/**
 * Stand-in for paper-onboarding's listener (the served 1.1.3 is built on androidx, which the app's
 * support-library fragments cannot hold): called when the user moves past the last page.
 */
public interface PaperOnboardingOnRightOutListener {
    void onRightOut();
}
