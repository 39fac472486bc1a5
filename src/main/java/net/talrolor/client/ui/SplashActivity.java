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
    /**
     * Checks run in a fixed order: guide, then login, then name, then role. Each check assumes the
     * ones before it passed.
     */
    public static Intent createLaunchIntent(Context paramContext) {
        User localUser = User.getCurrent();
        if (!isGuideViewed(paramContext))
            return new Intent(paramContext, GuideActivity.class);
        if (!localUser.isLoggedIn())
            return new Intent(paramContext, LoginActivity.class);
        if (!localUser.hasName())
            return new Intent(paramContext, UserNameActivity.class);
        // A missing launch_mode defaults to 1, so only an explicit 0 opens the teacher screen.
        if (paramContext.getSharedPreferences("launch_mode", Context.MODE_PRIVATE).getInt("launch_mode", 1) == 0)
            return new Intent(paramContext, TeacherMainActivity.class);
        return new Intent(paramContext, ParentMainActivity.class);
    }

    private static boolean isGuideViewed(Context paramContext) {
        return paramContext.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("guide_viewed", false);
    }

    private void requestIps() {
        new ApiRequest("ips").get(new SplashIpCallback(this));
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_splash);
        requestIps();
        // The request for the address list and the 800 ms navigation delay run independently.
        // Navigation does not wait for the response.
        new Handler().postDelayed(new NavigateSplashTask(this), 800L);
    }
}
