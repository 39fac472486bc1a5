package net.talrolor.client.ui;

import android.os.Bundle;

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

/**
 * Opened by push notifications (new ticket, new achievement, invited by a parent) and by the push
 * service for plain pushes. It first offers a link copied to the clipboard for sharing into
 * classes, as the teacher home does, then goes on to the home screen that the launch mode picks.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = ClipboardUtil.getSharedUrl(this);
        // Goes straight home when the clipboard holds no shareable link, when the link is already
        // handled, or when there is no class to share to. onResume runs on every return, so this
        // check repeats each time.
        if (!ClipboardUtil.isShareable(url) || ClipboardUtil.isHandled(url) || !showShareDialog(url)) {
            openHome();
        }
    }

    /**
     * Returns false when there is no class to share to, and the picker is not shown.
     */
    private boolean showShareDialog(String shareUrl) {
        User selfUser = User.getCurrent();
        if (selfUser == null || !selfUser.isLoggedIn()) return false;
        List<TeacherClass> classes = new ArrayList<TeacherClass>();
        // Keep only the first class for each id
        Set<Integer> ids = new HashSet<Integer>();
        for (TeacherClass c : selfUser.getAllClasses()) {
            if (ids.add(c.getId())) {
                classes.add(c);
            }
        }
        if (classes.isEmpty()) return false;
        // The link is marked handled before the picker shows, so a later onResume does not offer
        // it again.
        ClipboardUtil.markHandled(shareUrl);
        ShareManager.clear();

        ClassPickerDialog picker = new ClassPickerDialog(this, classes);
        picker.setListener(new ClassListCallback(this, shareUrl));
        // Only OK closes the picker, so the screen always goes on to the home screen afterwards.
        picker.setCancelable(false);
        picker.show();
        return true;
    }

    /**
     * The server parses the article once, and ShareCallback then posts it to each picked class.
     * With no class picked it goes straight on to the home screen.
     */
    void parseArticle(List<TeacherClass> classes, String url) {
        if (classes == null || classes.isEmpty()) {
            openHome();
            return;
        }
        showLoading();
        new ApiRequest("article/parse")
                .addParam("url", url)
                .post(new ShareCallback(this, classes, url));
    }

    /**
     * The share callbacks hide the loading dialog once the last reply is in; the share is then
     * done.
     */
    @Override
    public void hideLoading() {
        // Every call here leaves for the home screen and finishes this activity, not only the call
        // after the last share reply.
        super.hideLoading();
        openHome();
    }

    private void openHome() {
        // Finishing keeps this screen out of the back stack below the home screen.
        startActivity(SplashActivity.createLaunchIntent(this));
        finish();
    }
}
