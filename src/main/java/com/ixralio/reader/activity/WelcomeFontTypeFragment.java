/*
 * Shows the first welcome page, where the user picks between Unicode and Zawgyi. Each button fades
 * the page out and, 300 ms later, sends the parent activity's pager to either the Unicode page or
 * the font-face page. The Zawgyi path also records Font.FONT_ZAWGYI on the activity's own font
 * field rather than through PreferenceUtil. Both buttons get their entry animations each time the
 * view is built. The delayed page change is skipped if the fragment has no parent activity when it
 * fires.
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
import com.ixralio.reader.view.ButtonStyled;

public class WelcomeFontTypeFragment extends BaseFragment {

    /**
     * Key read from the arguments in onCreate.
     */
    public static final String ARG_PAGE = "page";

    /**
     * Filled from the arguments in onCreate; create() puts no value under ARG_PAGE, so
     * Bundle.getInt returns its default of 0 for instances made that way.
     */
    private int mPageNumber;
    private ViewGroup rootView;
    private ButtonStyled btnConfigFontUnicode;
    private ButtonStyled btnConfigFontZawgyi;

    public WelcomeFontTypeFragment() {
    }

    @Override
    public WelcomeFontTypeFragment create() {
        WelcomeFontTypeFragment fragment = new WelcomeFontTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires non-null arguments; create() always attaches a Bundle, so instances built
        // through it meet this.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_font_type, container, false);

        // The buttons are kept as fields so startAnimation can give each one its own animation.
        btnConfigFontUnicode = (ButtonStyled) rootView.findViewById(R.id.btnConfigFontUnicode);
        btnConfigFontZawgyi = (ButtonStyled) rootView.findViewById(R.id.btnConfigFontZawgyi);

        btnConfigFontUnicode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade runs for 500 ms and the page change is posted at 300 ms, so the switch
                // happens mid-fade.
                startOutAnimation();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the fragment has lost its
                            // activity, so it checks for a parent before touching the pager.
                            if(getParentActivity()!=null){
                                getParentActivity().getPager().setCurrentItem( WelcomeScreenSlideActivity.INDEX_FONT_FACE_UNICODE, false);
                            }
                        }
                    }, 300L);
            }
        });

        btnConfigFontZawgyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOutAnimation();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getParentActivity()!=null) {
                                getParentActivity().getPager().setCurrentItem(WelcomeScreenSlideActivity.INDEX_FONT_FACE, false);
                                // On this path the choice is stored only in the activity's font
                                // field, after the page change has been requested.
                                getParentActivity().setFont(Font.FONT_ZAWGYI);
                            }
                        }
                }, 300L);

            }
        });
        // Called on every view creation, so the buttons animate in whenever the pager rebuilds
        // this page.
        startAnimation();

        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void startAnimation() {
        // These null checks cover calls made before onCreateView has looked up the buttons.
        if(btnConfigFontUnicode != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_to_cur);
            // Each button gets a different animation resource, attached to play from its next
            // drawn frame.
            btnConfigFontUnicode.setAnimation(anim);
        }
        if(btnConfigFontZawgyi != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up_to_down);
            btnConfigFontZawgyi.setAnimation(anim);
        }
    }

    public void startOutAnimation() {
        if (rootView != null) {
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
                    // Leaving the root GONE after the fade keeps it from reappearing at full
                    // opacity.
                    rootView.setVisibility(View.GONE);
                }
            });
            rootView.setAnimation(anim);
        }
    }
}
