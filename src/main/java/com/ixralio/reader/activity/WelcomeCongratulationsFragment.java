/*
 * Closes the welcome pager. create() gives the pager a fresh page, onCreateView keeps the page's
 * root so setAnimation can later slide it into view, and the start button ends the welcome flow.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.ixralio.reader.R;
import com.ixralio.reader.util.PreferenceUtil;

/**
 * Last page of the font setup. Its button records that the setup was done and opens the library.
 */
public class WelcomeCongratulationsFragment extends BaseFragment {

    private ViewGroup rootView;

    public WelcomeCongratulationsFragment() {}

    @Override
    public WelcomeCongratulationsFragment create() {
        // Returns a new instance with empty arguments each call; the instance it is called on
        // plays no part.
        WelcomeCongratulationsFragment fragment = new WelcomeCongratulationsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_congratulations, container, false);
        rootView.findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before MainActivity starts.
                PreferenceUtil.getInstance(getActivity()).setBurmeseFontTip(true);
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity takes the welcome screens off the back stack, so
                // back from the library doesn't return here.
                getActivity().finish();
            }
        });
        return rootView;
    }

    public void setAnimation() {
        // rootView is null until onCreateView has run, so an earlier call does nothing.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
        }
    }
}
