/*
 * Shows the about screen inside MainActivity: the layout is inflated and an analytics event is
 * logged when the view is built, each resume animates the drawer icon and sets the title, and
 * destruction re-enables the drawer and reverses the icon animation. Every lifecycle hook casts
 * getActivity() to MainActivity, so this fragment must be hosted there.
 */
package com.quanelio.HindiPoetryOnPhotos.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.MainActivity;

public class Aboutus extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.photo_fragment_about, container, false);
        GlobalClass.firebaseanalytics("About Us Screen", "");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.title_about_us));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
    }
}
