/*
 * Home tab titled with the app name, with one ClassFragment page per teacher class. Each page is
 * created from its class's id, so it loads its own summary.
 */
package net.ralvito.client.ui.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.ralvito.client.R;

public class HomeFragment extends TeacherListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getString(R.string.app_name);
        setTitle(title);
    }
    
    @Override
    protected Fragment createPage(int position) {
    	return ClassFragment.newInstance(items.get(position).getId());
    }
}
