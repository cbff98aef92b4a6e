package com.ramotion.paperonboarding;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;

/**
 * Stand-in for paper-onboarding's fragment (the served 1.1.3 is built on androidx, which the app's
 * support-library fragments cannot hold). It shows one page at a time (background colour, content
 * icon, title, description); a tap moves to the next page, and a tap on the last one calls the
 * right-out listener. No paper animation.
 */
public class PaperOnboardingFragment extends Fragment {
    private static final String ELEMENTS_PARAM = "elements";

    private PaperOnboardingOnRightOutListener onRightOutListener;
    private int page;

    public static PaperOnboardingFragment newInstance(ArrayList<PaperOnboardingPage> elements) {
        PaperOnboardingFragment fragment = new PaperOnboardingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ELEMENTS_PARAM, elements);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRightOutListener(PaperOnboardingOnRightOutListener listener) {
        onRightOutListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<PaperOnboardingPage> pages = (ArrayList<PaperOnboardingPage>) getArguments().getSerializable(ELEMENTS_PARAM);
        final LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        final ImageView icon = new ImageView(getActivity());
        final TextView title = new TextView(getActivity());
        final TextView description = new TextView(getActivity());
        title.setTextSize(24);
        title.setTextColor(Color.WHITE);
        description.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        description.setGravity(Gravity.CENTER);
        root.addView(icon);
        root.addView(title);
        root.addView(description);
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                PaperOnboardingPage current = pages.get(page);
                root.setBackgroundColor(current.getBgColor());
                icon.setImageResource(current.getContentIconRes());
                title.setText(current.getTitleText());
                description.setText(current.getDescriptionText());
            }
        };
        show.run();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page < pages.size() - 1) {
                    page++;
                    show.run();
                } else if (onRightOutListener != null) {
                    onRightOutListener.onRightOut();
                }
            }
        });
        return root;
    }
}
