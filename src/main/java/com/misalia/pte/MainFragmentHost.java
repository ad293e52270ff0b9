/*
 * Answers every query from the fragment framework with the one MainPSEActivity given at
 * construction. The activity's window and inflater are the only state involved.
 */
package com.misalia.pte;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentHostCallback;

/**
 * The fragment host of MainPSEActivity: fragments get the activity as their host and context,
 * inflate with its inflater and find their containers in its window.
 */
public final class MainFragmentHost extends FragmentHostCallback<MainPSEActivity> {

    public final MainPSEActivity activity;

    public MainFragmentHost(MainPSEActivity activity) {
        // Handler() binds to the calling thread's looper, so the host must be built on a thread
        // with one, normally the main thread; 0 is the window-animations value.
        super(activity, new Handler(), 0);
        this.activity = activity;
    }

    @Override
    public MainPSEActivity onGetHost() {
        return activity;
    }

    @Override
    public LayoutInflater onGetLayoutInflater() {
        // cloneInContext gives each caller a fresh inflater bound to the activity, so a factory
        // set on it leaves the activity's own inflater unchanged.
        return activity.getLayoutInflater().cloneInContext(activity);
    }

    @Override
    public View onFindViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public boolean onHasView() {
        Window window = activity.getWindow();
        // peekDecorView does not create the decor, so before setContentView this returns false
        // without side effects.
        return window != null && window.peekDecorView() != null;
    }
}
