/*
 * Launch screen that asks the server for ips and runs NavigateSplashTask after 800 ms.
 * createLaunchIntent is the routing rule. It checks, in order, whether the guide was seen, whether
 * the user is logged in and whether the user has a name, and then reads the stored launch mode.
 */
package net.talrolor.client.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import net.ralvito.client.R;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ui.guide.GuideActivity;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;

public class SplashActivity extends BaseActivity {
    public static Intent createLaunchIntent(Context context) {
        User user = User.getCurrent();
        if (!isGuideViewed(context))
            return new Intent(context, GuideActivity.class);
        if (!user.isLoggedIn())
            return new Intent(context, LoginActivity.class);
        if (!user.hasName())
            return new Intent(context, UserNameActivity.class);
        // launch_mode defaults to 1, so only an explicitly stored 0 opens the teacher home; any
        // other value opens the parent home.
        if (context.getSharedPreferences("launch_mode", Context.MODE_PRIVATE).getInt("launch_mode", 1) == 0)
            return new Intent(context, TeacherMainActivity.class);
        return new Intent(context, ParentMainActivity.class);
    }

    /**
     * Reads a flag from the "guide" preferences, which is false until something stores true.
     */
    private static boolean isGuideViewed(Context context) {
        return context.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("guide_viewed", false);
    }

    private void requestIps() {
        new ApiRequest("ips").get(new SplashIpCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestIps();
        new Handler().postDelayed(new NavigateSplashTask(this), 800L);
    }
}
