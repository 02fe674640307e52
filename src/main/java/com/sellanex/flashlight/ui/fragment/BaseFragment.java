/*
 * Gives fragments a fixed lifecycle. onCreateView inflates the layout from getLayoutId and passes
 * it to initViews. onResume calls onResumed and then installs a back-key listener on the root
 * view. onDestroyView calls releaseResources, where subclasses stop their work and unbind their
 * views.
 */
package com.sellanex.flashlight.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void onBackPressed();

    protected abstract void releaseResources();

    protected abstract void onResumed();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    /**
     * The root view has to be focusable and focused to receive key events. The listener is
     * installed again on each resume, replacing the one before.
     */
    private void registerBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed; the key-down and every other key return
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after the framework's own view teardown, while the subclass's bound fields are
        // still set.
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
        registerBackKeyListener();
    }
}
