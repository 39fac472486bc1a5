/*
 * Home screen for a parent, with tabs for children, family, explore and profile. Tab changes swap
 * fragments into fragment_wrapper, except the explore fragment, which is added once to
 * family_wrapper and then shown or hidden. With no children, the first two tabs show a
 * BannerFragment instead. The add button opens the child wizard when there are no children and the
 * achievement guide otherwise, and a long press opens the camera add screen. A toolbar action
 * switches to the teacher home when the user has teacher classes.
 */
package net.ralvito.client.ui.parent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.ProfileFragment;
import net.talrolor.client.ui.SingleChoiceDialog;
import net.ralvito.client.ui.achievement.AddAchievementActivity;
import net.ralvito.client.ui.explore.ExploreFragment;
import net.ralvito.client.ui.tabs.BaseActivity;
import net.ralvito.client.ui.tabs.TabFragment;
import net.ralvito.client.ui.teacher.TeacherMainActivity;
import net.drariza.client.ui.wizard.WizerdActivity;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.widget.CustomToolbar;
import net.ralvito.client.widget.OnTabSelectedListener;
import net.ralvito.client.widget.TabController;
import net.ralvito.client.widget.TabItem;

public class ParentMainActivity extends BaseActivity implements
		OnClickListener, OnLongClickListener, OnTabSelectedListener {

	private TabController tabController;
	private CustomToolbar toolbar;

	/**
	 * Last tab fragment selected; it can differ from what is on screen, since a BannerFragment may
	 * stand in for it.
	 */
	private Fragment currentFragment;
	private ExploreFragment exploreFragment;
	/**
	 * Lets onTabSelected add the explore fragment only on its first selection.
	 */
	private boolean exploreFragmentAdded;
	private View fragmentContainer;

    /**
     * Opens the add-achievement guide for the child of the current tab. An id of 0, or a
     * lookup error, falls back to the first child. With no children nothing opens.
     */
    private void startAchievementGuide(String hint) {
        Intent intent = new Intent(this, AchievementGuideActivity.class);
        int studentId = 0;
        if (currentFragment instanceof TabFragment) {
            try {
                studentId = ((TabFragment) currentFragment).getCurrentItemId();
            } catch (Exception e) {
                // falls back to the first child below
            }
        }
        if (studentId == 0) {
            List<Child> children = User.getCurrent().getChildren();
            if (ImageUtils.isEmptyList(children)) {
                return;
            }
            // The first child's id is used here.
            studentId = children.get(0).getId();
        }
        intent.putExtra("student_id", studentId);
        intent.putExtra("hint", hint);
        startActivity(intent);
    }

	private void updateToolbar() {
        // The switch-to-teacher text appears only when the user has at least one teacher class;
        // this check runs only from onCreate.
        if (User.getCurrent().getTeacherClasses().size() > 0) {
            toolbar.setRightText(R.string.toolbar_switch_to_teacher, this);
        } else {
            toolbar.hideRightText();
        }

	}

	private boolean hasChildren() {
		return User.getCurrent().getChildren().size() > 0;
	}

	private void goTeacherMain() {
		Intent intentMain = new Intent(this, TeacherMainActivity.class);
		intentMain.putExtra("selected_tab", tabController.getSelectedIndex());
		startActivity(intentMain);
		finish();
		// Called right after startActivity and finish, so the teacher screen slides in from the
		// bottom while this one holds.
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}

	private void showAddMenu() {
		String[] options = new String[] {"家长添加孩子", "老师创建班级"};
		new SingleChoiceDialog(this, options)
				.setOnItemClickListener(new ParentItemClickListener(this))
				.show();
	}

	@Override
	public void onTabSelected(Fragment fragment, int index, boolean changed, TabItem item) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Explore is never placed in fragment_wrapper; it lives in family_wrapper and is shown
		// while the previous tab's fragment is removed.
		if (fragment == exploreFragment) {
			if (!exploreFragmentAdded) {
				fragmentTransaction.add(R.id.family_wrapper, exploreFragment);
				exploreFragmentAdded = true;
			}
			fragmentTransaction.show(exploreFragment);
			// currentFragment still holds the previous tab here, because it is updated only after
			// the commit.
			fragmentTransaction.remove(currentFragment);
			setTitle("亲子专栏");
		} else {
			fragmentTransaction.hide(exploreFragment);
            // e.g. with no children, index 0 and index 1 get a BannerFragment with their own
            // title, while index 3, profile, still gets its own fragment.
            if (User.getCurrent().getChildren().size() == 0 && index < 2) {
                fragmentTransaction.replace(R.id.fragment_wrapper,
                        new BannerFragment());
                setTitle(index == 0?"学爸学妈":"家人");
            } else {
                fragmentTransaction.replace(R.id.fragment_wrapper, fragment);
            }
		}
		fragmentTransaction.commit();
		// currentFragment changes only when the tab changed, so reselecting a tab leaves it as it is.
		if (changed) {
			currentFragment = fragment;
		}
	}

	public void hideFragmentContainer() {
		fragmentContainer.setVisibility(View.GONE);
	}

	public void showFragmentContainer() {
		fragmentContainer.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 re-attaches the current fragment if it is not added, 200 follows child creation
		// into the add guide, and 0 switches to the teacher home screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (!currentFragment.isAdded()) {
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.fragment_wrapper, currentFragment)
								.commit();
					}
				break;
				case 200:
                    if (hasChildren()) {
                        startAchievementGuide("");
                    }
				break;
				case 0:
				goTeacherMain();
				break;
			}
		}
		// super runs for every result, whether it was handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			if (User.getCurrent().getChildren().size() == 0) {
				// Request 200 brings the wizard result back to onActivityResult, which opens the
				// guide if a child now exists.
				startActivityForResult(WizerdActivity.createIntent(this, 2), 200);
			} else {
				startAchievementGuide("");
			}
			break;
        // Not every case ends in break; textRight is last, so there is no fall-through.
        case R.id.btnLeft:
            showAddMenu();
        break;
        case R.id.textRight:
        goTeacherMain();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		tabController = new TabController();
		tabController.addTab(new TabItem(findViewById(R.id.tab_childs),
                new ChildListFragment()));
		tabController.addTab(new TabItem(findViewById(R.id.tab_family),
                new ParentFamilyFragment()));
		exploreFragment = new ExploreFragment();
		tabController.addTab(new TabItem(findViewById(R.id.tab_explore), exploreFragment));
		tabController.addTab(new TabItem(findViewById(R.id.tab_profile),
				new ProfileFragment()));
		toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		toolbar.setLeftButton(R.drawable.ic_add_menu, this);
		setTitle(R.string.app_name);
		updateToolbar();
		tabController.setOnTabSelectedListener(this);
		tabController.selectTab(0);
		((TextView) findViewById(R.id.tab_family)).setText("家人");
		View addView = findViewById(R.id.add);
		addView.setOnClickListener(this);
		addView.setOnLongClickListener(this);
		
		// Records launch mode 1 in the launch_mode preferences each time this screen is created.
		getSharedPreferences("launch_mode", MODE_PRIVATE).edit()
				.putInt("launch_mode", 1).commit();
		// fragmentContainer is only looked up here, so hideFragmentContainer and
		// showFragmentContainer must not run before onCreate reaches this line.
		fragmentContainer = findViewById(R.id.fragment_container);
		// The action_add action opens the guide right away, here on a fresh start and in
		// onNewIntent for an instance that already exists.
		if ("action_add".equals(getIntent().getAction())) {
			startAchievementGuide(getIntent().getStringExtra("hint"));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		if (v.getId() == R.id.add) {
			Intent addIntent = new Intent(this, AddAchievementActivity.class);
			addIntent.setAction("camera");
			// When the current tab is not a TabFragment, no student_id extra is added.
			if (currentFragment instanceof TabFragment) {
				addIntent.putExtra("student_id",
						((TabFragment) currentFragment).getCurrentItemId());
			}
			startActivity(addIntent);
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("action_add".equals(intent.getAction())) {
			startAchievementGuide(intent.getStringExtra("hint"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once children exist, a tab fragment that is not added, for instance because a
		// BannerFragment was shown in its place, is put back into fragment_wrapper on return.
		if (hasChildren() && !currentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrapper, currentFragment).commit();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Does not call super, so titles go only to the custom toolbar, with no click action.
		toolbar.setTitleAction(title, null);
	}
}
