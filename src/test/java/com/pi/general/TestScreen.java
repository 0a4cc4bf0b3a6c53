/*
 * Test activity whose onCreate builds its views in code, with no layout resource, and which hands
 * out the coordinator through the base activity's getCoordinator.
 */
package com.pi.general;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pi.general.base.AbstractBaseRxAppCompatActivity;

/**
 * A caller's screen built on the library's base activity: a coordinator holding one fragment
 * container.
 */
public class TestScreen extends AbstractBaseRxAppCompatActivity {

    /**
     * Generated for each instance, so a recreated screen has a new container id; it is public so
     * tests can refer to it.
     */
    public final int containerId = View.generateViewId();
    private CoordinatorLayout coordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coordinator = new CoordinatorLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        coordinator.addView(container);
        setContentView(coordinator);
    }

    @Override
    public CoordinatorLayout getCoordinator() {
        return coordinator;
    }
}
