package com.vallavio.frasesdeaniversario;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's activities: sets the content view, titles the action bar and offers Up where
 * a parent activity can be reached.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** Class names of the activities that may be this one's parent, the first existing one wins. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets this activity's layout; called by onCreate. */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentHelper.parentClass(this) : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, parent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
    }

    public static class ParentHelper {

        /** True when the activity names an existing parent class other than its own. */
        public boolean isReachable(AndromoActivity activity, String style) {
            return parentClass(activity) != null;
        }

        static Class<?> parentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> c = Class.forName(name);
                    if (c != activity.getClass()) {
                        return c;
                    }
                } catch (ClassNotFoundException e) {
                    // Not in this build: try the next name.
                }
            }
            return null;
        }
    }
}
