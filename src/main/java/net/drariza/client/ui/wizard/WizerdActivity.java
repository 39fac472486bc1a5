/*
 * Hosts one wizard page, chosen by the integer "type" extra that createIntent sets, and places it
 * in R.id.container after clearing the back stack. It also passes a successful crop result to
 * AddChildFragment.showAvatar, because the crop screen is started on the activity.
 */
package net.drariza.client.ui.wizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soundcloud.android.crop.Crop;

import net.ralvito.client.R;
import net.ralvito.client.push.PushManager;
import net.talrolor.client.ui.BaseActivity;
import net.talrolor.client.ui.BaseFragment;

public class WizerdActivity extends BaseActivity {
	public static Intent createIntent(Context context, int type) {
		Intent i = new Intent(context, WizerdActivity.class);
		i.putExtra("type", type);
		return i;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
			// the crop screen reports to the activity; pass the result on to the add-child page
			Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
			// Only the add-child page handles crops; on any other page the result is ignored.
			if (frag instanceof AddChildFragment) {
				((AddChildFragment) frag).showAvatar();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overall);

		PushManager.init();
		// Type 1 is the start page without sign-in and with up navigation. Type 2 is add child, 3
		// is create class, 4 is the class-code page as a student using the "student_id" extra, and
		// 5 is the class-code page as a teacher. A missing extra reads as 0, and 0 or any other
		// value gives the startup start page.
		int type = getIntent().getIntExtra("type", 0);
		BaseFragment frag;
		switch (type) {
		case 1:
			frag = WizardStartFragment.newInstance(false);
			setHomeUpEnabled(true);
			break;
		case 2:
			frag = new AddChildFragment();
			break;
		case 3:
			frag = new CreateClassFragment();
			break;
		case 4:
			frag = ClassCodeFragment.newInstance(false, getIntent().getIntExtra("student_id", 0));
			break;
		case 5:
			frag = ClassCodeFragment.newInstance(true, 0);
			break;
		default:
			frag = WizardStartFragment.newInstance(true);
			break;
		}
		FragmentManager fm = getSupportFragmentManager();
		// drop anything left on the back stack
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, frag).commit();
	}
}
