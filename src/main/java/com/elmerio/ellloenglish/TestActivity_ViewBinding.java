/*
 * Finds the three views the quiz screen needs under a root view and stores them in the activity's
 * fields, then clears those fields on unbind.
 */
package com.elmerio.ellloenglish;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    public TestActivity_ViewBinding(TestActivity target) {
        // With no root given, the window's decor view is searched, so the content view has to be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ExpandableListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'progressBar'", ProgressBar.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.progressBar = null;
        target.floatingActionButton = null;
    }
}
