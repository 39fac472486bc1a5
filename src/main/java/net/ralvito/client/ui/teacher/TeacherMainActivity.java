/*
 * Main screen for a teacher, with four tabs in a TabController: home, class list, explore and
 * profile. onTabSelected swaps the class tabs into one container and adds explore once to a
 * full-size container that it then shows or hides. currentFragment, set on tab changes, gives the
 * floating button the class id of the page shown and is put back after a class is created or
 * joined. On each resume, an unhandled URL from ClipboardUtil opens a ClassSelectDialog, and the
 * chosen classes flow through parseArticle, ShareCallback and ShareResultCallback.
 */
package net.ralvito.client.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.share.ClipboardUtil;
import net.ralvito.client.share.ShareManager;
import net.talrolor.client.ui.ProfileFragment;
import net.talrolor.client.ui.SingleChoiceDialog;
import net.ralvito.client.ui.explore.ExploreFragment;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.albelor.client.ui.school.QuickStarInputActivity;
import net.ralvito.client.ui.tabs.BaseActivity;
import net.ralvito.client.ui.tabs.TabFragment;
import net.drariza.client.ui.wizard.ChooseClassFragment;
import net.ralvito.client.widget.CustomToolbar;
import net.ralvito.client.widget.TabController;
import net.ralvito.client.widget.OnTabSelectedListener;
import net.ralvito.client.widget.TabItem;

public class TeacherMainActivity extends BaseActivity
    implements View.OnClickListener, View.OnLongClickListener, OnTabSelectedListener {
    
    private CustomToolbar toolbar;
    private TabController tabController;
    /**
     * Fragment of the last selected tab; null until the first selectTab(0) runs in onCreate.
     */
    private Fragment currentFragment;
    /**
     * Set once the explore fragment has been added to its container, so later visits only show it.
     */
    private boolean exploreTabAdded;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_teacher);
        
        // Tabs are added in the order home, class, explore, profile. Positions 0 and 1 are
        // therefore the class tabs that onTabSelected checks, and openParentMain passes the same
        // index on.
        tabController = new TabController();
        HomeFragment homeFragment = new HomeFragment();
        tabController.addTab(new TabItem(findViewById(R.id.teacher_tab_home), homeFragment));
        
        ClassListFragment classFragment = new ClassListFragment();
        tabController.addTab(new TabItem(findViewById(R.id.teacher_tab_class), classFragment));
        
        ExploreFragment exploreFragment = new ExploreFragment();
        tabController.addTab(new TabItem(findViewById(R.id.teacher_tab_sharecat), exploreFragment));
        // The explore tab is recognised by identity in onTabSelected, so this must be the same
        // instance that was passed to its tab entry.
        this.exploreFragment = exploreFragment;
        
        ProfileFragment profileFragment = new ProfileFragment();
        tabController.addTab(new TabItem(findViewById(R.id.teacher_tab_profile), profileFragment));

        // The toolbar is found before setTitle and updateToolbarBadge below, because both of them
        // write to it.
        toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setRightButton(R.drawable.ic_action_add, this);
        
        setTitle(R.string.app_name);
        updateToolbarBadge();
        tabController.setOnTabSelectedListener(this);
        // The listener must be set before the first tab is selected so onTabSelected runs for tab 0.
        tabController.selectTab(0);
        
        View fab = findViewById(R.id.fab_add_ticket);
        fab.setOnClickListener(this);
        fab.setOnLongClickListener(this);
        
        // Stores 0 under launch_mode each time this screen is created; commit() writes it
        // synchronously, before onCreate returns.
        getSharedPreferences("launch_mode", MODE_PRIVATE).edit().putInt("launch_mode", 0).commit();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The URL from ClipboardUtil.getSharedUrl is checked again each time the screen comes
        // back, and isHandled keeps a handled URL from prompting twice.
        checkPendingShare();
    }
    
    private void checkPendingShare() {
        String url = ClipboardUtil.getSharedUrl(this);
        boolean pending = ClipboardUtil.isShareable(url);
        if (pending && !ClipboardUtil.isHandled(url)) {
            showShareDialog(url);
        }
    }
    
    private void showShareDialog(String shareUrl) {
    	User selfUser = User.getCurrent();
    	// Nothing is offered without a logged-in user.
    	if (selfUser == null || !selfUser.isLoggedIn()) return;
    	List<TeacherClass> teacherClasses = selfUser.getAllClasses();
    	List<TeacherClass> filteredClasses = new ArrayList<TeacherClass>();
    	// Keep only the first class for each id
    	Set<Integer> ids = new HashSet<Integer>();
    	// For classes with ids 5, 7 and 5, the list keeps the first 5 and the 7.
    	for (TeacherClass c : teacherClasses) {
    		if (!ids.contains(c.getId())) {
    			ids.add(c.getId());
    			filteredClasses.add(c);
    		}
    	}
        // When no class is left, the URL is not marked handled, so a later resume offers it again.
        if (filteredClasses.size() == 0) return;
        ClipboardUtil.markHandled(shareUrl);
        ShareManager.clear();

        ClassSelectDialog shareDialog = new ClassSelectDialog(this, filteredClasses);
        shareDialog.setSelectListener(new ShareTargetCallback(this, shareUrl));
        shareDialog.show();
    }
    
    void parseArticle(List<TeacherClass> selectedClasses, final String shareUrl) {
        // An empty selection returns before showLoading, so no loading state is left without a
        // request to hide it.
        if (selectedClasses == null || selectedClasses.isEmpty()) return;
        showLoading();
        // The article/parse response reaches ShareCallback, which then posts the share for each
        // class.
        new ApiRequest("article/parse")
            .addParam("url", shareUrl)
            .post(new ShareCallback(this, selectedClasses, shareUrl));
    }
    
    private void openParentMain() {
    	Intent intent = new Intent(this, ParentMainActivity.class);
    	// The selected tab index is passed on, and this activity finishes so the parent screen
    	// replaces it. overridePendingTransition follows finish to set the exit animation.
    	intent.putExtra("selected_tab", tabController.getSelectedIndex());
    	startActivity(intent);
    	finish();
    	overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
    
    private void showAddDialog() {
        // The item order matters: AddOptionClickListener treats index 0 as adding a child, index 2
        // as joining a class by its code and any other index as creating a class.
        String[] items = {"家长添加孩子", "老师创建班级", "老师加入班级"};
        SingleChoiceDialog dialog = new SingleChoiceDialog(this, items);
        dialog.setOnItemClickListener(new AddOptionClickListener(this));
        dialog.show();
    }
    
    private void updateToolbarBadge() {
        User self = User.getCurrent();
        // The switch-mode text is shown only to a user who has children, with this activity as its
        // click handler.
        if (self.getChildren().size() > 0) {
        	toolbar.setLeftText(R.string.toolbar_switch_mode, this);
        } else {
        	toolbar.hideLeftText();
        }
    }
    
    @Override
	public void setTitle(CharSequence title) {
		toolbar.setTitleAction(title, null);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fab_add_ticket:
            Intent action = new Intent(this, QuickStarInputActivity.class);
            // Only a TabFragment supplies a class id; for other tabs the input screen opens
            // without one.
            if (currentFragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment) currentFragment;
                // getCurrentItemId gives the id of the class on the page shown.
                action.putExtra("class_id", tabFragment.getCurrentItemId());
            }
            startActivity(action);
            break;
        case R.id.btnRight:
            showAddDialog();
            break;
        case R.id.textLeft:
            openParentMain();
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.fab_add_ticket) {
            Intent action = new Intent(this, QuickStarInputActivity.class);
            // A long press opens the same screen with the "camera" action. Returning true consumes
            // the press, so the plain click does not also run.
            action.setAction("camera");
            if (currentFragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment) currentFragment;
                action.putExtra("class_id", tabFragment.getCurrentItemId());
            }
            startActivity(action);
            return true;
        }
        return false;
    }
	
	Fragment exploreFragment;

	@Override
	public void onTabSelected(Fragment fragment, int position, boolean changed,
			TabItem entry) {
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Explore is matched by identity with the field set in onCreate.
		if (fragment == exploreFragment) {
			if (!exploreTabAdded) {
				transaction.add(R.id.container_full, exploreFragment);
				exploreTabAdded = true;
			}
			transaction.show(exploreFragment);
			// currentFragment still names the previous tab here, because it is updated only after
			// the commit below.
			transaction.remove(currentFragment);
			setTitle("亲子专栏");
		} else {
			transaction.hide(exploreFragment);
            List<TeacherClass> classes = User.getCurrent().getTeacherClasses();
            // Without teacher classes, the home and class tabs (positions 0 and 1) show
            // ChooseClassFragment with a fixed title instead of their own pages.
            if (classes.size() == 0 && position < 2) {
                transaction.replace(R.id.container, new ChooseClassFragment());
                setTitle(position == 0 ? "学爸学妈" : "班级");
            } else {
                // HomeFragment and ClassListFragment set their own titles in onViewCreated.
                transaction.replace(R.id.container, fragment);
            }
		}
		transaction.commit();
		// Only a change of tab (the first selectTab(0) included) updates currentFragment, which
		// onClick and onActivityResult later use.
		if (changed) {
		    currentFragment = fragment;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed wizard results are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
        // Request 0 comes from creating or joining a class and reloads the current fragment.
        // Request 1 comes from adding a child and switches to the parent screen.
        case 0:
            // Replacing the container with currentFragment puts the tab's own page back, for
            // instance in place of ChooseClassFragment once a class exists.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
            break;
        case 1:
            openParentMain();
            break;
        }
    }
}
