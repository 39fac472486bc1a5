/*
 * Checks that each push action the receiver handles posts a notification with the pushed title and
 * content, and that tapping it opens the right screen. The setup adds a teacher with one class
 * holding one student and a second class owned by another teacher. It then signs in as the teacher
 * and loads the roster. push builds the payload, broadcasts it under an action and waits for the
 * notification under the given id. tap starts the intent saved in the notification's content
 * PendingIntent and follows the screen that intent leads to. Store changes must come before the
 * push that relies on them.
 */
package net.ralvito.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import net.albelor.client.ui.school.ClassActivity;
import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.achievement.ClassAchievementActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;
import net.talrolor.client.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages: each action the receiver handles posts its notification, and its tap opens its
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void eachPushPostsItsNotificationAndItsTapOpensItsScreen() throws Exception {
        Store store = TestServer.start().store;
        JSONObject teacher = store.addUser("13900120101", "孙老师");
        int uid = teacher.getIntValue("id");
        final int classA = store.addClass(uid, "二年级一班").getIntValue("id");
        JSONObject parent = store.addUser("13900120102", "周爸爸");
        int kid = store.addStudent(parent.getIntValue("id"), "周小明", "爸爸").getIntValue("id");
        store.enroll(classA, kid);
        int classB = store.addClass(store.addUser("13900120103", "钱老师").getIntValue("id"), "二年级二班").getIntValue("id");
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);
        // The class tab loads the roster.
        TestServer.launch().findViewById(R.id.teacher_tab_class).performClick();
        // Waiting here makes the later pushes run with classA's roster already held in
        // ClassRepository.
        TestServer.await(() -> !ClassRepository.getInstance().getStudentsById(classA).isEmpty());

        // Invited into another class: the user is fetched again, then the notice opens that class.
        store.addTeacher(classB, uid, "数学老师");
        // Invites are posted under the id 0xff000000; feedback notices use 0xff000000 | student
        // id, so a student with id 5 gives 0xff000005.
        Notification invite = push("net.ralvito.INVITED_AS_TEACHER", 0xff000000, "邀请", "class_id", classB);
        // push returns only once the notification is posted, and by then the current user's
        // teacher classes already include classB.
        assertTrue(teaches(classB));
        Activity screen = tap(invite);
        assertEquals(ClassActivity.class, screen.getClass());
        // The opened screen stays open, so it accepted the extras carried by the tap.
        assertFalse(screen.isFinishing());

        // A parent's feedback opens the class achievements of that student.
        Notification feedback = push("net.ralvito.ACHIEVEMENT_FEEDBACK", 0xff000000 | kid, "家长反馈",
                "class_id", classA, "student_id", kid);
        screen = tap(feedback);
        assertEquals(ClassAchievementActivity.class, screen.getClass());
        assertFalse(screen.isFinishing());

        // A second invite and another student's feedback: each tap carries its own class and student.
        int classC = store.addClass(store.addUser("13900120104", "吴老师").getIntValue("id"), "二年级三班").getIntValue("id");
        store.addTeacher(classC, uid, "语文老师");
        Notification invite2 = push("net.ralvito.INVITED_AS_TEACHER", 0xff000000, "邀请", "class_id", classC);
        // invite2 reuses the invite id, but its saved intent carries classC, not classB.
        assertEquals(classC, shadowOf(invite2.contentIntent).getSavedIntent().getIntExtra("class_id", 0));
        int kid2 = store.addStudent(parent.getIntValue("id"), "周小红", "爸爸").getIntValue("id");
        Notification feedback2 = push("net.ralvito.ACHIEVEMENT_FEEDBACK", 0xff000000 | kid2, "家长反馈",
                "class_id", classB, "student_id", kid2);
        assertEquals(kid2, shadowOf(feedback2.contentIntent).getSavedIntent().getIntExtra("student_id", 0));
        assertEquals(classB, shadowOf(feedback2.contentIntent).getSavedIntent().getIntExtra("class_id", 0));
        // The first feedback notice still holds classA after later notices were posted, so each
        // notification keeps its own extras.
        assertEquals(classA, shadowOf(feedback.contentIntent).getSavedIntent().getIntExtra("class_id", 0));

        // The other three open MainActivity, which goes on to the home screen.
        Object[][] routed = {
                {"com.tongxueplus.mm.NEW_TICKET", 7, "新通知", "notification_id", 7},
                {"com.tongxueplus.mm.NEW_TICKET", 7, "新通知(2条消息)", "notification_id", 7},
                {"net.ralvito.NEW_ACHIEVEMENT", 0xff000000 | kid, "新表扬", "student_id", kid},
                {"net.ralvito.INVITED_BY_PARENT", 0xff000000 | kid, "家长邀请", "student_id", kid}};
        for (Object[] row : routed) {
            // The count suffix is stripped from what is pushed, so any suffix shown must come from
            // the receiver.
            String title = ((String) row[2]).replace("(2条消息)", "");
            Notification n = push((String) row[0], (Integer) row[1], title, row[3], row[4]);
            assertEquals(row[2], shadowOf(n).getContentTitle().toString());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(row[0], tap.getAction());
            // MainActivity is started with the tap intent and followed; for the signed-in teacher
            // it continues to TeacherMainActivity.
            assertEquals(TeacherMainActivity.class, TestServer.follow(TestServer.start(tap)).getClass());
        }

        // A payload without data posts nothing.
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the count below covers only this broadcast.
        nm.cancelAll();
        app.sendBroadcast(new Intent("net.ralvito.NEW_ACHIEVEMENT"));
        // Idle is used instead of await because the expected result is that nothing appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    /** Sends the push broadcast and waits for its notification under the id. */
    private static Notification push(String action, final int id, String title, Object... data) {
        JSONObject payload = new JSONObject();
        payload.put("title", title);
        payload.put("content", title + "的内容");
        // data alternates key and value, so it must have an even length; an odd length throws on
        // the missing value.
        for (int i = 0; i < data.length; i += 2) {
            payload.put((String) data[i], data[i + 1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first keeps await from being satisfied by an earlier notification posted
        // under the same reused id.
        nm.cancelAll();
        app.sendBroadcast(new Intent(action).putExtra("com.avos.avoscloud.Data", payload.toJSONString()));
        TestServer.await(() -> shadowOf(nm).getNotification(id) != null);
        Notification n = shadowOf(nm).getNotification(id);
        // The content text must equal the pushed content, title plus its suffix, so the receiver
        // copies it from the payload.
        assertEquals(title + "的内容", shadowOf(n).getContentText().toString());
        return n;
    }

    /** Opens what the notification's tap opens. */
    private static Activity tap(Notification n) throws Exception {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // A non-null component means the tap intent names its target class explicitly.
        assertNotNull(intent.getComponent());
        return TestServer.follow(TestServer.start(intent));
    }

    private static boolean teaches(int classId) {
        // Scans the current user's teacher classes; returns false when none has the id, including
        // when the list is empty.
        for (TeacherClass c : User.getCurrent().getTeacherClasses()) {
            if (c.getId() == classId) {
                return true;
            }
        }
        return false;
    }
}
