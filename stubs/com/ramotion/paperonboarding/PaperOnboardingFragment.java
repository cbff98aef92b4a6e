package com.ramotion.paperonboarding;

import android.support.v4.app.Fragment;

import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;

/**
 * Stand-in for paper-onboarding's fragment (the served 1.1.3 is built on androidx, which the app's
 * support-library fragments cannot hold). LoginActivity never starts its onboarding, so this
 * fragment shows no pages.
 */
public class PaperOnboardingFragment extends Fragment {

    public static PaperOnboardingFragment newInstance(ArrayList<PaperOnboardingPage> elements) {
        return new PaperOnboardingFragment();
    }

    public void setOnRightOutListener(PaperOnboardingOnRightOutListener listener) {
    }
}
