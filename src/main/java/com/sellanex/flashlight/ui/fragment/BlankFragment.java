/*
 * Inflates fragment_blank without attaching it, leaving the fragment manager to add it; the
 * fragment has no other behaviour.
 */
package com.sellanex.flashlight.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tools.widget.bright.flashlight.R;

public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
