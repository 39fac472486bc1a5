// Stand-in for the Android support library v7 (appcompat) activity, ActionBarActivity/AppCompatActivity,
// under the obfuscated names the app calls: e, g() = getSupportActionBar(), a(Toolbar) = setSupportActionBar,
// i() = onSupportContentChanged(). The toolbar becomes the framework action bar of the window.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class e extends FragmentActivity {

    private a_2 actionBar;

    public a_2 g() {
        if (actionBar == null) actionBar = new a_2(this);
        return actionBar;
    }

    public a_2 getSupportActionBar() {
        return g();
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Runs after each setContentView. */
    public void i() {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        i();
    }
}
