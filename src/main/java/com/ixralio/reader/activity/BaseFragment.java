package com.ixralio.reader.activity;

import android.support.v4.app.Fragment;

/**
 * A page of the welcome setup; create() makes the instance that the pager shows.
 */
public abstract class BaseFragment extends Fragment {

    public abstract BaseFragment create();

    public WelcomeScreenSlideActivity getParentActivity() {
        return (WelcomeScreenSlideActivity) getActivity();
    }
}
