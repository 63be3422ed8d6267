/*
 * Shows the welcome page that follows the Unicode choice. One button stores Font.FONT_UNICODE
 * through PreferenceUtil, fades the page out and, 300 ms later, jumps the parent activity's pager
 * to the congratulations page. A second button stores Font.FONT_ZAWGYI and goes straight to the
 * font-face page with no fade. init rebuilds the first button's label from a string resource
 * passed through Zg1ToUni51.Z1_Uni, both when the view is created and on every resume.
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
import com.ixralio.reader.util.Zg1ToUni51;
import com.ixralio.reader.view.ButtonStyled;

public class WelcomeFontFaceUnicodeFragment extends BaseFragment {

    /**
     * Root of the inflated layout; it is null before onCreateView, and both animation methods skip
     * their work while it is null.
     */
    private ViewGroup rootView;
    /**
     * Kept as a field so init can reset its label; despite the id, this button selects
     * FONT_UNICODE.
     */
    private ButtonStyled btnConfigFontNone ;
    private ButtonStyled btnNoIdea ;

    public WelcomeFontFaceUnicodeFragment() {}

    @Override
    public WelcomeFontFaceUnicodeFragment create() {
        WelcomeFontFaceUnicodeFragment fragment = new WelcomeFontFaceUnicodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_font_face_unicode, container, false);
        btnConfigFontNone = (ButtonStyled)rootView.findViewById(R.id.btnConfigFontNone);
        btnConfigFontNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 500 ms fade starts before the preference write, and the page change below
                // fires at 300 ms, while the fade is still running.
                startOutAnimation();
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_UNICODE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getParentActivity().getPager().setCurrentItem( WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, false);
                    }
                }, 300L);
            }
        });

        btnNoIdea = (ButtonStyled)rootView.findViewById(R.id.btnNoIdea);
        btnNoIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other button, this one changes page at once, with no fade-out and no
                // delay.
                PreferenceUtil.getInstance(getActivity()).setFont(Font.FONT_ZAWGYI);
                getParentActivity().getPager().setCurrentItem( WelcomeScreenSlideActivity.INDEX_FONT_FACE, false);
            }
        });

        // This must come after the findViewById above, because init dereferences
        // btnConfigFontNone.
        init();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreateView on first display, so the label is set twice then; the
        // repeat refreshes it whenever the fragment resumes.
        init();
    }

    void init() {
        // The string resource is passed through Zg1ToUni51.Z1_Uni before it is set as the label.
        btnConfigFontNone.setText(Zg1ToUni51.Z1_Uni(getString(R.string.label_myanmar_font_in_myanmar_quote)));
    }

    public void startAnimation(){

        if(rootView != null) {
            // Makes the root visible again after an earlier fade-out left it GONE.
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
                    // Hiding the faded root keeps it from reappearing at full opacity when the
                    // animation ends.
                    rootView.setVisibility(View.GONE);
                }
            });
            rootView.setAnimation(anim);
        }
    }


}
