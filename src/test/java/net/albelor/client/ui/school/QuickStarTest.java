/*
 * Robolectric tests for the teacher's quick-star post: choosing recipients, attaching a photo,
 * picking a template, and maintaining class templates, all against the in-process backend that
 * TestServer starts. Each test first calls startHome, which seeds the store and fills the fields
 * below, and every later helper reads those fields. Screens are never launched by the framework:
 * each helper takes the intent a click started through shadowOf, opens it with TestServer.start,
 * and answer passes a finished screen's result back to the screen that asked for it. Results are
 * checked in both the views and the backend store, which is read under its lock.
 */
package net.albelor.client.ui.school;

import static net.ralvito.client.TestServer.achievementsOf;
import static net.ralvito.client.TestServer.allTexts;
import static net.ralvito.client.TestServer.refreshClasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.ui.achievement.AchievementDetailActivity;
import net.ralvito.client.ui.achievement.ClassAchievementActivity;
import net.talrolor.client.ui.SelectClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A teacher praises students (issue 10): quick star from the teacher home, its recipients, an empty
 * post, and the class templates it picks from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickStarTest {
    /**
     * Backend data for the running test; startHome replaces it, so it is valid only after that
     * call.
     */
    private Store store;
    private int classId;
    /**
     * Backend ids of the seeded students, in the order their names were given to startHome.
     */
    private int[] students;
    /**
     * Teacher home screen from startHome; fab and the roster helpers click on it and read the
     * intents it starts.
     */
    private Activity home;

    @Test
    public void quickStarToTwoStudentsWithPhotoThenWholeClass() throws Exception {
        startHome("一年级一班", "张三", "李四", "王五");
        Activity input = fab(); // from the first tab: the class's roster is not loaded yet
        chooseFirstTemplate(input);

        input.findViewById(R.id.select_students).performClick();
        Intent request = shadowOf(input).getNextStartedActivity();
        Activity select = TestServer.start(request);
        ListView list = (ListView) select.findViewById(android.R.id.list);
        // The rows load asynchronously: the two leading rows, the "all" row and the three students
        // give 6.
        TestServer.await(() -> list.getCount() == 6);
        assertEquals(4, list.getCheckedItemCount()); // "all" and the three
        click(list, 2); // "all" off
        // Rows 3 and 4 are the first two students, so two of the three stay picked.
        click(list, 3);
        click(list, 4);
        select.findViewById(R.id.finish).performClick();
        answer(input, request, select);
        String picked = ((TextView) input.findViewById(R.id.selected_students)).getText().toString();
        // The picked names are joined with ", ", so two recipients split into 2 parts.
        assertEquals(2, picked.split(", ").length);

        ((ViewGroup) input.findViewById(R.id.image_editor)).getChildAt(0).performClick();
        // Clicking the editor's first child starts a gallery request, answered here with one JPEG
        // path under the "all_path" extra.
        request = shadowOf(input).getNextStartedActivity();
        shadowOf(input).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{jpeg()}));
        ((EditText) input.findViewById(R.id.new_achievement_input)).setText("今天表现很好");
        final int before = achievementCount();
        input.findViewById(R.id.edit_achievement_save).performClick();
        // One post for two recipients creates one achievement per student, so the backend count
        // grows by 2.
        TestServer.await(() -> achievementCount() == before + 2);
        // A successful save opens the detail screen of the new achievement.
        assertEquals(AchievementDetailActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        // The roster on the class tab is what openFromRoster and rosterRow read below.
        home.findViewById(R.id.teacher_tab_class).performClick();
        int reached = 0;
        // Only the students who received the post have achievements, so the loop counts them and
        // skips the rest.
        for (int student : students) {
            List<JSONObject> got = achievementsOf(store, student);
            if (got.isEmpty()) {
                continue;
            }
            reached++;
            assertTrue(picked.contains(store.students.get(student).getString("name")));
            JSONObject a = got.get(0);
            assertEquals("按时完成作业", a.getString("title"));
            assertEquals("今天表现很好", a.getString("comment"));
            String url = a.getJSONArray("photos").getJSONObject(0).getString("url");
            // The backend keeps uploads by file name, which is the last path segment of the photo
            // URL.
            byte[] photo = store.files.get(url.substring(url.lastIndexOf('/') + 1));
            assertEquals((byte) 0xFF, photo[0]); // the uploaded JPEG
            assertEquals((byte) 0xD8, photo[1]);
            final Activity page = openFromRoster(student);
            assertEquals(ClassAchievementActivity.class, page.getClass());
            TestServer.await(() -> texts(page).contains("今天表现很好"));
        }
        assertEquals(2, reached);

        // A new post with no choice made targets the whole class, shown as the class name.
        input = fab();
        assertEquals("一年级一班", ((TextView) input.findViewById(R.id.selected_students)).getText().toString());
        ((EditText) input.findViewById(R.id.new_achievement_input)).setText("全班都很棒");
        input.findViewById(R.id.edit_achievement_save).performClick();
        // The whole class is three more achievements: 2 from the first post plus 3 gives before +
        // 5.
        TestServer.await(() -> achievementCount() == before + 5);
        for (int student : students) {
            assertEquals("全班都很棒", achievementsOf(store, student).get(0).getString("comment"));
        }
    }

    @Test
    public void emptyPostIsRefusedAndNothingSent() throws Exception {
        // The post is saved with no template and no text chosen.
        startHome("二年级一班", "赵六");
        Activity input = fab();
        input.findViewById(R.id.edit_achievement_save).performClick();
        // Two seconds is enough for any request a save might have started to reach the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(input.getString(R.string.input_problem_hint), ShadowToast.getTextOfLatestToast());
        // A refused post leaves the input screen open.
        assertFalse(input.isFinishing());
        assertTrue(achievementsOf(store, students[0]).isEmpty());
    }

    @Test
    public void recipientsSwitchClassAndAllChecksEveryone() throws Exception {
        startHome("三年级一班", "孙七", "周八");
        int firstClass = classId;
        // The second class has the same owner as the first, so the teacher can switch between the
        // two.
        JSONObject other = store.addClass(store.classes.get(classId).getIntValue("owner_id"), "三年级二班");
        for (String name : new String[]{"吴九", "郑十", "冯十一"}) {
            store.enroll(other.getIntValue("id"), store.addStudent(0, name, null).getIntValue("id"));
        }
        // the new class reaches the app as a refresh does; its page in the class tab loads its roster
        refreshClasses(other.getIntValue("id"));
        // Leaving the class tab and coming back rebuilds it, so it now holds a page for each
        // class.
        home.findViewById(R.id.teacher_tab_home).performClick();
        home.findViewById(R.id.teacher_tab_class).performClick();
        ViewGroup titles = (ViewGroup) home.findViewById(R.id.tabs_strip);
        // Showing the second class's page loads its roster; the wait needs both rosters, 3 and 2
        // students.
        titles.getChildAt(1).performClick();
        TestServer.await(() -> ClassRepository.getInstance().getStudentsById(other.getIntValue("id")).size() == 3
                && ClassRepository.getInstance().getStudentsById(firstClass).size() == 2);
        titles.getChildAt(0).performClick();

        // from the roster: quick star for one student, who is the only one checked
        openFromRosterCount(students[1]);
        // The roster's count cell starts a quick star for that student alone.
        Activity input = TestServer.start(shadowOf(home).getNextStartedActivity());
        input.findViewById(R.id.select_students).performClick();
        Intent request = shadowOf(input).getNextStartedActivity();
        Activity select = TestServer.start(request);
        ListView list = (ListView) select.findViewById(android.R.id.list);
        assertEquals(1, list.getCheckedItemCount());
        // Row 2 is "all": checking it adds both students of the class, so 1 becomes 3.
        click(list, 2);
        assertEquals(3, list.getCheckedItemCount());

        // Row 0 opens the class chooser.
        click(list, 0);
        Intent classRequest = shadowOf(select).getNextStartedActivity();
        Activity classes = TestServer.start(classRequest);
        ListView classList = (ListView) classes.findViewById(android.R.id.list);
        assertEquals(SelectClassActivity.class, classes.getClass());
        assertEquals(2, classList.getCount());
        // The chooser starts on the class the selection list is showing.
        assertEquals(firstClass, classList.getItemIdAtPosition(classList.getCheckedItemPosition()));
        click(classList, 1);
        // The chosen class id comes back under the "result" extra.
        assertEquals(other.getIntValue("id"), shadowOf(classes).getResultIntent().getIntExtra("result", 0));
        answer(select, classRequest, classes);
        // Idling lets the selection screen load the new class's roster.
        shadowOf(Looper.getMainLooper()).idle();
        // 6 rows: the two leading rows, "all", and the three students of the new class.
        assertEquals(6, list.getCount());
        for (int i = 2; i < 6; i++) {
            assertTrue(list.isItemChecked(i)); // "all" and each student of the new class
        }
        assertTrue(texts(select).contains("冯十一"));

        select.findViewById(R.id.finish).performClick();
        // Whole-class picks come back as the string "all" rather than a list of ids.
        assertEquals("all", shadowOf(select).getResultIntent().getStringExtra("result"));
        answer(input, request, select);
        assertEquals("三年级二班", ((TextView) input.findViewById(R.id.selected_students)).getText().toString());
    }

    @Test
    public void recipientsSwitchClassWithoutAllChecksNoOne() throws Exception {
        // This test switches class after unchecking "all", unlike
        // recipientsSwitchClassAndAllChecksEveryone, which switches with it checked.
        startHome("三年级三班", "蒋一", "蒋二");
        JSONObject other = store.addClass(store.classes.get(classId).getIntValue("owner_id"), "三年级四班");
        for (String name : new String[]{"沈一", "沈二"}) {
            store.enroll(other.getIntValue("id"), store.addStudent(0, name, null).getIntValue("id"));
        }
        refreshClasses(other.getIntValue("id"));
        Activity input = fab();
        input.findViewById(R.id.select_students).performClick();
        Activity select = TestServer.start(shadowOf(input).getNextStartedActivity());
        ListView list = (ListView) select.findViewById(android.R.id.list);
        // 5 rows: the two leading rows, "all", and the two students of this class.
        TestServer.await(() -> list.getCount() == 5);
        click(list, 2); // "all" off
        click(list, 3);
        click(list, 0);
        Intent classRequest = shadowOf(select).getNextStartedActivity();
        Activity classes = TestServer.start(classRequest);
        ListView classList = (ListView) classes.findViewById(android.R.id.list);
        // The order of classes in the chooser isn't fixed, so the row taken is whichever one is
        // not the current class.
        int row = classList.getItemIdAtPosition(0) == classId ? 1 : 0;
        click(classList, row);
        answer(select, classRequest, classes);
        // The new class's roster has loaded once its second student's name is on screen.
        TestServer.await(() -> texts(select).contains("沈二"));
        // With "all" off when the class changed, none of the new students (rows 3 on) are checked.
        for (int i = 3; i < list.getCount(); i++) {
            assertFalse(list.isItemChecked(i));
        }
    }

    @Test
    public void templatesAddWithIconEditDelete() throws Exception {
        startHome("四年级一班", "陈一");
        Activity input = fab();
        // The picker opens from the type row, not from the template grid.
        Intent pick = openTypeRow(input);
        Activity picker = TestServer.start(pick);
        // Seven cells: the six class templates and a trailing add cell.
        AbsListView grid = grid(picker, 7);
        grid.getChildAt(6).performClick(); // the add cell after the six templates
        Intent addRequest = shadowOf(picker).getNextStartedActivity();
        Activity add = TestServer.start(addRequest);
        final AbsListView icons = (AbsListView) add.findViewById(R.id.icons);
        // The icon grid has finished loading when it shows one cell per icon in the backend.
        TestServer.await(() -> icons.getChildCount() == store.icons.size());
        ((EditText) add.findViewById(R.id.description)).setText("按时睡觉");
        icons.getChildAt(2).performClick();
        add.findViewById(R.id.button_submit).performClick();
        TestServer.await(add::isFinishing);
        // The new template is stored under the icon in position 2, the one clicked.
        assertEquals(store.icons.get(2), templates().get("按时睡觉"));
        answer(picker, addRequest, add);
        answer(input, pick, picker); // the picker hands the new template to the post
        assertEquals("按时睡觉", ((TextView) input.findViewById(R.id.new_achievement_type)).getText().toString());

        pick = openTypeRow(input);
        picker = TestServer.start(pick);
        // With the new template the picker shows 8 cells: seven templates and the add cell.
        grid(picker, 8);
        // This button opens the template editor, whose grid has no add cell, so it shows 7.
        picker.findViewById(R.id.quick_star_submit).performClick();
        Intent editRequest = shadowOf(picker).getNextStartedActivity();
        Activity edit = TestServer.start(editRequest);
        AbsListView editGrid = grid(edit, 7);
        cell(editGrid, "按时睡觉").performClick();
        Intent changeRequest = shadowOf(edit).getNextStartedActivity();
        Activity change = TestServer.start(changeRequest);
        EditText description = (EditText) change.findViewById(R.id.description);
        assertEquals("按时睡觉", description.getText().toString());
        description.setText("按时早睡");
        change.findViewById(R.id.button_submit).performClick();
        TestServer.await(change::isFinishing);
        assertTrue(templates().containsKey("按时早睡"));
        // Editing renames the template in place; the old content is gone from the backend.
        assertFalse(templates().containsKey("按时睡觉"));
        answer(edit, changeRequest, change);
        // Idling gives the editor time to reload its grid after the change result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(edit).contains("按时早睡"));

        cell(editGrid, "按时早睡").findViewById(R.id.teacher_edit_template_rep_trash).performClick();
        final Activity editor = edit;
        TestServer.await(() -> !texts(editor).contains("按时早睡"));
        // Deleting brings the class back to its six templates.
        assertEquals(6, templates().size());
        assertFalse(templates().containsKey("按时早睡"));
        // Going back finishes the editor, so answer can pass its result to the picker, which then
        // reloads.
        edit.onBackPressed();
        answer(picker, editRequest, edit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(picker).contains("按时早睡"));
        assertTrue(texts(picker).contains("讲礼貌"));
    }

    @Test
    public void templateWithoutTextOrIconIsRefusedAndServerErrorIsShown() throws Exception {
        startHome("五年级一班", "林二");
        Activity input = fab();
        Activity picker = TestServer.start(openTypeRow(input));
        grid(picker, 7).getChildAt(6).performClick();
        Activity add = TestServer.start(shadowOf(picker).getNextStartedActivity());
        View submit = add.findViewById(R.id.button_submit);
        submit.performClick();
        // The form checks the text before the icon, so an empty form reports the missing text
        // first.
        assertEquals("写一下做到了什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.description)).setText("按时睡觉");
        submit.performClick();
        assertEquals("选一个图标吧", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(add.isFinishing());
        // Neither refused submit added a template: the class still has six.
        assertEquals(6, templates().size());

        picker.findViewById(R.id.quick_star_submit).performClick();
        Activity edit = TestServer.start(shadowOf(picker).getNextStartedActivity());
        // The editor shows only the six templates, with no add cell.
        AbsListView grid = grid(edit, 6);
        // gone on the server meanwhile: the delete fails with the server's message, the list stays
        synchronized (store) {
            for (JSONObject t : new ArrayList<JSONObject>(store.templates.values())) {
                // Only this class's template of that content is removed; owner keys are "c"
                // followed by the class id.
                if (t.getString("content").equals("讲礼貌") && t.getString("_owner").equals("c" + classId)) {
                    store.templates.remove(t.getIntValue("id"));
                }
            }
        }
        // Counting toasts first lets the check after the one-second idle prove the error was shown
        // exactly once.
        final int toasts = ShadowToast.shownToastCount();
        cell(grid, "讲礼貌").findViewById(R.id.teacher_edit_template_rep_trash).performClick();
        TestServer.awaitToast("模板不存在");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A failed delete leaves the template in the grid.
        assertTrue(texts(edit).contains("讲礼貌"));
    }

    /** Clicks the post's type row, which opens QuickStarActivity as a picker. */
    private static Intent openTypeRow(Activity input) {
        ((View) input.findViewById(R.id.new_achievement_type).getParent()).performClick();
        // The picker is returned as a started intent, not launched, so the caller can start it and
        // later answer it.
        return shadowOf(input).getNextStartedActivity();
    }

    /** The screen's template grid once it shows at least the given number of cells. */
    private static AbsListView grid(Activity activity, final int cells) {
        final AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        // The grid must have both laid-out child views and adapter rows, since callers click child
        // views by index.
        TestServer.await(() -> grid.getChildCount() >= cells && grid.getAdapter().getCount() >= cells);
        return grid;
    }

    /**
     * Finds a laid-out cell whose tag is a template with this content; only on-screen children are
     * searched, and a missing one fails the test.
     */
    private static View cell(AbsListView grid, String content) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof ReplyTemplate && ((ReplyTemplate) tag).getContent().equals(content)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no template " + content);
    }

    /** The class's templates in the backend: content -> icon. */
    private Map<String, String> templates() {
        Map<String, String> map = new HashMap<String, String>();
        synchronized (store) {
            for (JSONObject t : store.templates.values()) {
                if (t.getString("_owner").equals("c" + classId)) {
                    map.put(t.getString("content"), t.getString("icon"));
                }
            }
        }
        return map;
    }

    /** Seeds a teacher with one class and its students, signs in and opens the home's first tab. */
    private void startHome(String className, String... names) throws Exception {
        store = TestServer.start().store;
        // The mobile number is built from the store's next id, so each test gets a distinct one,
        // e.g. id 5 gives "13910000005".
        JSONObject teacher = store.addUser("139" + (10000000 + store.nextId()), "王老师");
        classId = store.addClass(teacher.getIntValue("id"), className).getIntValue("id");
        students = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Students are added without a parent (id 0) and then enrolled in the class.
            students[i] = store.addStudent(0, names[i], null).getIntValue("id");
            store.enroll(classId, students[i]);
        }
        TestServer.signIn(teacher, 0);
        // Refreshing the classes gives the app the seeded class before the home screen is
        // launched.
        refreshClasses(classId);
        home = TestServer.launch();
    }

    /**
     * Opens a new quick-star post from the home's floating button and returns the started post
     * screen.
     */
    private Activity fab() throws Exception {
        home.findViewById(R.id.fab_add_ticket).performClick();
        return TestServer.start(shadowOf(home).getNextStartedActivity());
    }

    /** The type row opens QuickStarActivity as a picker; its first template comes back. */
    private void chooseFirstTemplate(Activity input) throws Exception {
        Intent request = openTypeRow(input);
        Activity picker = TestServer.start(request);
        // Waits for the six default templates and takes the first one.
        grid(picker, 6).getChildAt(0).performClick();
        answer(input, request, picker);
        assertEquals("按时完成作业", ((TextView) input.findViewById(R.id.new_achievement_type)).getText().toString());
    }

    /**
     * Passes a finished screen's result code and intent to the screen that started it, as the
     * framework would on return; the screen must already be finishing.
     */
    private static void answer(Activity to, Intent request, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Clicks the child view at that position, so the position must be on screen; the item id comes
     * from the adapter.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private ListView roster() {
        // Idling first lets a pending roster load or tab change settle before the list is looked
        // up inside the tab's container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ListView) home.findViewById(R.id.container).findViewById(android.R.id.list);
    }

    /**
     * Returns the adapter position of the student's row; rows that are not students, such as
     * section headers, are skipped, and a missing student fails the test.
     */
    private int rosterRow(int studentId) {
        ListView roster = roster();
        for (int i = 0; i < roster.getCount(); i++) {
            Object item = roster.getItemAtPosition(i);
            if (item instanceof Child && ((Child) item).getId() == studentId) {
                return i;
            }
        }
        throw new AssertionError("not in the roster: " + studentId);
    }

    private Activity openFromRoster(int studentId) throws Exception {
        int row = rosterRow(studentId);
        // The click is made on the position, with no view, so the row need not be laid out.
        roster().performItemClick(null, row, row);
        return TestServer.start(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Clicks the count cell in the student's row; child views are indexed from the first visible
     * row, so its position is subtracted from the adapter position.
     */
    private void openFromRosterCount(int studentId) {
        ListView roster = roster();
        int row = rosterRow(studentId);
        roster.getChildAt(row - roster.getFirstVisiblePosition()).findViewById(R.id.count).performClick();
    }

    /** Read under the store's lock, which the backend holds for a whole call. */
    private int achievementCount() {
        synchronized (store) {
            return store.achievements.size();
        }
    }

    /** A small real JPEG, as the gallery would hand back. */
    private static String jpeg() throws Exception {
        // A 40 by 30 bitmap in one colour, written as a JPEG at quality 90 to the app's cache; the
        // stream is closed before the path is returned.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "star.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * All text in the screen's view tree as one string, for contains checks.
     */
    static String texts(Activity activity) {
        return allTexts(activity.getWindow().getDecorView());
    }
}
