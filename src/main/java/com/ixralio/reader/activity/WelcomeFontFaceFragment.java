/*
 * Shows one welcome page with four font buttons. A tap on any of them stores the matching Font
 * through PreferenceUtil, fades the page out and, 300 ms later, moves the parent activity's pager
 * to the congratulations page without scrolling. The hosting activity calls startAnimation when
 * this page is selected. That makes the root visible again and slides it in, undoing the GONE
 * state the fade-out leaves behind. Both animation methods share rootView, so they do nothing
 * until onCreateView has run.
 */
package com.ixralio.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.util.PreferenceUtil;

public class WelcomeFontFaceFragment extends BaseFragment {

    /**
     * Root of the inflated layout; it stays null until onCreateView, and both animation methods
     * check it first.
     */
    private ViewGroup rootView;

    public WelcomeFontFaceFragment() {}

    @Override
    public WelcomeFontFaceFragment create() {
        WelcomeFontFaceFragment fragment = new WelcomeFontFaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_font_face, container, false);

        // All four buttons go to one handler, which tells them apart by view id.
        rootView.findViewById(R.id.btnConfigFontNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFontFace(v);
            }
        });
        rootView.findViewById(R.id.btnConfigFontZawgyiOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFontFace(v);
            }
        });
        rootView.findViewById(R.id.btnConfigFontZawgyiSmart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFontFace(v);
            }
        });

        rootView.findViewById(R.id.btnConfigFontZawgyiTai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFontFace(v);
            }
        });

        return rootView;
    }

    void onClickFontFace(View v) {
        // An id outside the four cases stores nothing, but the fade and page change below still
        // run.
        switch(v.getId()){
            case R.id.btnConfigFontNone:
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_NONE);
                break;
            case R.id.btnConfigFontZawgyiOne:
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_ONE);
                break;
            case R.id.btnConfigFontZawgyiSmart:
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_SMART);
                break;
            case R.id.btnConfigFontZawgyiTai:
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI_TAI);
                break;
        }

        // The fade lasts 500 ms but the page change is posted at 300 ms, so the pager switches
        // while the page is still fading.
        startOutAnimation();
        // If the activity has no pager, the preference is still saved and the page fades, but no
        // page change is scheduled.
        if(getParentActivity().getPager() != null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passing false turns off smooth scrolling, so going from index 1 to 3 jumps
                    // straight there instead of sliding past page 2.
                    getParentActivity().getPager().setCurrentItem( WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, false);
                }
            }, 300L);
        }
    }

    public void init(){

    }

    public void startAnimation(){
        if(rootView != null) {
            // The current animation is cleared before the new one is attached, so the fade-out
            // from this page's last exit does not compete with the slide-in.
            rootView.clearAnimation();
            rootView.setAnimation(null);
            // Visibility has to be restored here because startOutAnimation leaves the root GONE
            // when its fade ends.
            rootView.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
            anim.setDuration(500L);
            rootView.setAnimation(anim);
        }

    }

    public void startOutAnimation(){
        if(rootView != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
            anim.setDuration(500L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the faded root keeps it from snapping back to full opacity once the
                    // animation ends.
                    rootView.setVisibility(View.GONE);
                }
            });
            rootView.setAnimation(anim);
        }
    }


}
