// Stand-in for the Android support library v7 (appcompat) ActionBar, under the obfuscated name a_2 the app
// calls (a(boolean) = setDisplayHomeAsUpEnabled, b(boolean) = setHomeButtonEnabled). It passes the calls to
// the activity's framework action bar (the toolbar set by e.a(Toolbar)); without one they do nothing.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class a_2 {

    private final Activity activity;

    a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean enabled) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
