/*
 * Robolectric tests cover recording an achievement from the parent home's add button. openGuide
 * starts the server, seeds one parent with one child, signs in and returns the guide screen. From
 * the guide, each test goes either through a template or a blank record into the add screen.
 * Publishing is checked on three sides: the started detail screen, the backend Store, and the
 * client's AchievementManager and timeline after a relaunch. TestServer.await polls a condition
 * while the app's background work runs.
 */
package net.ralvito.client.ui.achievement;

import static net.ralvito.client.TestServer.achievementsOf;
import static net.ralvito.client.TestServer.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.touchgallery.GalleryViewPager;
import net.ralvito.client.ui.parent.AchievementGuideActivity;
import net.ralvito.client.ui.parent.ParentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent records an achievement from the home's "add": guide, template or blank, text, photos
 * from the picker, publish.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddAchievementTest {
    /**
     * Set by openGuide and used after publishing to query the store for the child's records and
     * uploaded files.
     */
    private Backend backend;
    /**
     * The seeded child, read for its id when checking the store and the local User.
     */
    private JSONObject child;

    /** Signs in a parent with one child and opens the guide from the home's "add". */
    private AchievementGuideActivity openGuide(String mobile) throws Exception {
        backend = TestServer.start();
        JSONObject parent = backend.store.addUser(mobile, "王芳");
        child = backend.store.addStudent(parent.getIntValue("id"), "小明", "妈妈");
        User.getCurrent().reset();
        TestServer.signIn(parent, 1);
        Activity home = TestServer.launch();
        assertEquals(ParentMainActivity.class, home.getClass());
        // The home's add button starts the guide, and follow returns the activity that was
        // started.
        home.findViewById(R.id.add).performClick();
        return (AchievementGuideActivity) TestServer.follow(home);
    }

    @Test
    public void recordFromTemplateWithTwoPhotos() throws Exception {
        final AchievementGuideActivity guide = openGuide("13900000701");
        // The guide's hint is built from the only child's name.
        assertEquals("给小明一个赞", ((TextView) guide.findViewById(R.id.hint)).getText().toString());
        final GridView grid = (GridView) guide.findViewById(R.id.grid);
        // Waits until the template grid has loaded: more than one cell, and the first cell tagged
        // with its template.
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() > 1 && grid.getChildAt(0).getTag() != null;
            }
        });
        grid.getChildAt(0).performClick();
        // The first template fills in the record's type on the add screen.
        AddAchievementActivity add = (AddAchievementActivity) TestServer.follow(guide);
        assertEquals("按时完成作业", ((TextView) add.findViewById(R.id.new_achievement_type)).getText().toString());
        ((EditText) add.findViewById(R.id.new_achievement_input)).setText("今天自己写完了");

        RecyclerView editor = (RecyclerView) add.findViewById(R.id.image_editor);
        // Idling lays out the image editor, whose first cell opens the multiple-photo picker.
        shadowOf(Looper.getMainLooper()).idle();
        editor.getChildAt(0).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals("luminous.ACTION_MULTIPLE_PICK", pick.getAction());
        // Two generated JPEG files of different colours, returned to the add screen under the
        // all_path extra just as the picker would return them.
        String[] paths = {jpeg("a.jpg", 0x336699).getPath(), jpeg("b.jpg", 0x993366).getPath()};
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
        shadowOf(Looper.getMainLooper()).idle();
        // Two picked photos give three items, so the editor keeps one item besides the photos.
        assertEquals(3, editor.getAdapter().getItemCount());

        // Saving starts the detail screen and finishes the add screen, which is why the next
        // started intent is polled for.
        add.findViewById(R.id.edit_achievement_save).performClick();
        final Activity editScreen = add;
        final Intent[] next = new Intent[1];
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(editScreen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(AchievementDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(add.isFinishing());
        Activity detail = TestServer.start(next[0]);
        // The detail screen is started from that intent and shows the entered text in its title.
        assertTrue(((TextView) detail.findViewById(R.id.title)).getText().toString().contains("今天自己写完了"));

        final int sid = child.getIntValue("id");
        // The record reaches the store after the photos upload, so this waits for it.
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return !achievementsOf(backend.store, sid).isEmpty();
            }
        });
        JSONObject posted = achievementsOf(backend.store, sid).get(0);
        assertEquals("按时完成作业", posted.getString("title"));
        assertEquals("今天自己写完了", posted.getString("comment"));
        JSONArray photos = posted.getJSONArray("photos");
        assertEquals(2, photos.size());
        for (int i = 0; i < 2; i++) {
            String url = photos.getJSONObject(i).getString("url");
            // Each photo's URL, with the upload host prefix stripped, must name a file the store
            // received.
            assertTrue(url, backend.store.files.containsKey(url.substring("http://uploads.example/".length())));
        }

        final Child student = User.getCurrent().findChild(sid);
        final int serverId = posted.getIntValue("id");
        // The client's manager learns the server id once the post completes; the record must then
        // be found under it and not be marked failed.
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return AchievementManager.getInstance().findAchievement(student, serverId) != null;
            }
        });
        assertFalse(AchievementManager.getInstance().findAchievement(student, serverId).isFailed());
        // The detail screen's id is updated to the server's id.
        assertEquals(serverId, ((AchievementDetailActivity) detail).achievementId);

        // after a relaunch the timeline shows both uploaded photos, and so does the photo viewer
        Activity home = TestServer.launch();
        // Lays out on each poll until the relaunched home's photo grid has two cells, each with a
        // loaded picture.
        TestServer.await(() -> {
            TestServer.layout(home);
            RecyclerView photoGrid = (RecyclerView) home.findViewById(R.id.image_list);
            return photoGrid != null && photoGrid.getChildCount() == 2 && TestServer.picture((ImageView) photoGrid.getChildAt(0)) != null
                    && TestServer.picture((ImageView) photoGrid.getChildAt(1)) != null;
        });
        // The cell tagged 1 is the second photo, and tapping it opens the photo viewer, whose
        // current page must also load its picture.
        home.findViewById(R.id.image_list).findViewWithTag(1).performClick();
        GalleryViewPager viewer = (GalleryViewPager) TestServer.follow(home).findViewById(R.id.viewer);
        TestServer.await(() -> TestServer.picture(viewer.primaryItem) != null);
    }

    @Test
    public void unknownPickedChildKeepsTheChildAndBackwardSelectionDeletes() throws Exception {
        AchievementGuideActivity guide = openGuide("13900000703");
        guide.findViewById(R.id.quick_choose).performClick();
        Intent picker = shadowOf(guide).getNextStartedActivity();
        // The child picker returns an id that belongs to no child, and the guide keeps the child
        // it had, as the unchanged hint shows.
        shadowOf(guide).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", 987654));
        assertEquals("给小明一个赞", ((TextView) guide.findViewById(R.id.hint)).getText().toString());

        guide.findViewById(R.id.create_empty).performClick();
        AddAchievementActivity add = (AddAchievementActivity) TestServer.follow(guide);
        // The add screen's own child picker behaves the same for an unknown id.
        add.findViewById(R.id.like).performClick();
        picker = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", 987654));
        assertEquals("给小明一个赞", ((TextView) add.findViewById(R.id.like_text)).getText().toString());

        EditText input = (EditText) add.findViewById(R.id.new_achievement_input);
        input.setText("abcdef");
        // A backward selection from 5 to 2 on "abcdef" covers "cde", so delete leaves "abf".
        input.setSelection(5, 2);
        add.findViewById(R.id.edit_delete).performClick();
        assertEquals("abf", input.getText().toString());
    }

    @Test
    public void emptyAchievementIsRefused() throws Exception {
        AchievementGuideActivity guide = openGuide("13900000702");
        guide.findViewById(R.id.create_empty).performClick();
        AddAchievementActivity add = (AddAchievementActivity) TestServer.follow(guide);
        ((EditText) add.findViewById(R.id.new_achievement_input)).setText("   ");
        add.findViewById(R.id.edit_achievement_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast; nothing is started, the screen stays open and the store gets no
        // record.
        assertEquals(add.getString(R.string.input_problem_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertFalse(add.isFinishing());
        assertTrue(achievementsOf(backend.store, child.getIntValue("id")).isEmpty());
    }
}
