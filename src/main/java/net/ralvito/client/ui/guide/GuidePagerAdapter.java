package net.ralvito.client.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Supplies the seven guide pages in a fixed order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity guideActivity, FragmentManager fm) {
		super(fm);
		activity = guideActivity;

	}

	@Override
	public int getItemPosition(Object object) {
        // Returning POSITION_NONE reports every item as having changed position, so the pager rebuilds its
        // pages on refresh.
        return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		GuideFragment result;
		switch (position) {
		case 0:
			result = new GuideSkipFragment();
			break;
		case 1:
			result = new GuideRadioFragmentA();
			break;
		case 2:
			result = new GuideTextPageA();
			break;
		case 3:
			result = new GuideRadioFragmentB();
			break;
		case 4:
			result = new GuideTextPageB();
			break;
        case 5:
            result = new GuideTextPageC();
            break;
        case 6:
            result = new GuidePlainFragment();
            break;
		// Positions outside 0 to 6 fall back to the skip page; this count must stay in step with
		// getCount().
		default:
			result = new GuideSkipFragment();
			break;
		}
		return result;
	}

	@Override
	public int getCount() {
		// goNext finishes the guide once index 7 is reached.
		return 7;
	}

}
