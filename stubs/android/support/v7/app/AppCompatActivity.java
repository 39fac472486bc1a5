// Stand-in for the Android support library v7 (appcompat) activity, AppCompatActivity: getSupportActionBar(),
// setSupportActionBar(Toolbar) and onSupportContentChanged(). The toolbar becomes the framework action bar of
// the window.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        // Never null here; the library can return null.
        if (actionBar == null) actionBar = new ActionBar(this);
        return actionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Runs after each setContentView. */
    public void onSupportContentChanged() {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        onSupportContentChanged();
    }
}
