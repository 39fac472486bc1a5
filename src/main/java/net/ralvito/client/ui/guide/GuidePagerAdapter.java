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
			result = new GuideWelcomeFragment();
			break;
		case 1:
			result = new GuideQuestion1Fragment();
			break;
		case 2:
			result = new GuideAnswer1Fragment();
			break;
		case 3:
			result = new GuideQuestion2Fragment();
			break;
		case 4:
			result = new GuideAnswer2Fragment();
			break;
        case 5:
            result = new GuideText3Fragment();
            break;
        case 6:
            result = new GuideFinishFragment();
            break;
		// Positions outside 0 to 6 fall back to the welcome page; this count must stay in step with
		// getCount().
		default:
			result = new GuideWelcomeFragment();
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
