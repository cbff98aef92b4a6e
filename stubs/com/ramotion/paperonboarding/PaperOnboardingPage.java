package com.ramotion.paperonboarding;

/**
 * Stand-in for paper-onboarding's page (the served 1.1.3 is built on androidx, which the app's
 * support-library fragments cannot hold); the stand-in fragment shows no pages, so it keeps nothing.
 */
public class PaperOnboardingPage {

    public PaperOnboardingPage(String titleText, String descriptionText, int bgColor, int contentIconRes, int bottomBarIconRes) {
    }
}
