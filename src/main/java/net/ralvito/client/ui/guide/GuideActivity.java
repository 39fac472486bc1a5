/*
 * Runs the first-launch guide as a ViewPager of guide pages, whose fragments call goNext to move
 * forward. Both onSkip and goNext past the last page end the guide. Ending stores a viewed flag in
 * the "guide" preferences, opens the splash screen, closes this activity and logs how long the
 * guide was shown, timed from the latest onResume.
 */
package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;
import net.talrolor.client.ui.SplashActivity;
import net.ralvito.client.util.AnalyticsEvents;

public class GuideActivity extends BaseActivity implements OnGuideNextListener {

	private ViewPager pager;
	/**
	 * Set again on every onResume, so a guide that was left and resumed is timed only from the
	 * resume.
	 */
	private long startTime;

	private void finishGuide() {
		getSharedPreferences("guide", MODE_PRIVATE).edit()
				.putBoolean("guide_viewed", true).commit();
		startActivity(SplashActivity.createLaunchIntent(this));
		finish();
		AnalyticsEvents.trackEventValue(this, "guide_duration", (int) (System
				.currentTimeMillis() - startTime));
	}

	@Override
	public void goNext() {
		int index = pager.getCurrentItem() + 1;
		// With 7 pages, moving on from the last page gives index 7, which ends the guide instead
		// of paging.
		if (index < pager.getAdapter().getCount()) {
			pager.setCurrentItem(index);
		} else {
			finishGuide();
			AnalyticsEvents.trackEvent(this, "guide_done");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		pager.setAdapter(new GuidePagerAdapter(this, fm));
		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(pager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
	}

	public void onSkip(View v) {
		finishGuide();
		AnalyticsEvents.trackEvent(this, "guide_skip");
	}

}
