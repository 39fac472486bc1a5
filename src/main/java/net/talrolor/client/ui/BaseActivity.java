/*
 * Shared activity base that adds toast helpers, one tracked blocking loading dialog, toolbar setup
 * and an up button that acts like back. It also reports each pause and resume to an analytics
 * agent. A subclass gets its toolbar wired as the action bar as soon as its content view holds a
 * view with the toolbar id.
 */
package net.talrolor.client.ui;

import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralvito.client.R;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Stays null while no dialog is shown, so hideLoading can be called more than once without
     * effect.
     */
    private LoadingDialog loadingDialog;

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    public void setHomeUpEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void onSupportContentChanged() {
        super.onSupportContentChanged();
        // Runs when the content view is set; a layout with no view of this id leaves the action
        // bar setup untouched.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showLoading() {
        loadingDialog = LoadingDialog.createAndShow(this);
    }

    public void hideLoading() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    public void onBackPressed() {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // The up arrow is turned off once at most one back stack entry remains, meaning this press
        // returns to the root screen. Example: with two entries one is popped, one stays, and the
        // arrow stays; with one entry the arrow goes.
        if (ab != null && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            ab.setDisplayHomeAsUpEnabled(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar's up button is handled as a back press, so it pops fragments or finishes
            // the activity like the hardware key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
