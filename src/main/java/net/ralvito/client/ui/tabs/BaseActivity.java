package net.ralvito.client.ui.tabs;

/**
 * Base of the two main screens. Their R.id.toolbar is a CustomToolbar that the screen drives
 * itself, so it is not set up as an action bar.
 */
public class BaseActivity extends net.talrolor.client.ui.BaseActivity {

    /**
     * Overridden with nothing and without calling super, so the base class's handling of content
     * changes never runs for these screens.
     */
    @Override
    public void onSupportContentChanged() {
    }
}
