/*
 * Checks the DAOs over the app's local database as the screens use them. Before every test, the
 * helper singleton is cleared by reflection, so each test starts from an empty database in a new
 * Robolectric application. Each test writes through one DAO and reads back through the same DAO,
 * or through a raw cursor, to check the stored form. The student, data-version and message tables
 * are scoped by a coach id passed with each call.
 */
package com.qx.coach.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.DataVersionBean;
import com.qx.coach.bean.MessageBean;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.bean.UrlBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.bean.VoiceLineBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.MessageDao;

/** The coach.db tables as the student, voice broadcast and "me" screens read and write them. */
@RunWith(RobolectricTestRunner.class)
public class CoachDbDaoTest {

    /**
     * The Robolectric application of the current test, passed to every DAO and to the helper.
     */
    private Context context;

    @Before
    public void freshDatabase() throws Exception {
        // the helper is a process-wide singleton; each test gets a new app and so a new database
        Field instance = CoachDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null. Clearing it makes the next
        // getInstance build a helper bound to this test's context rather than reuse one from an
        // earlier test.
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The id is also parsed as the target user id, so it must be numeric or Long.parseLong throws.
     */
    private static StudentBean student(String id, String name, String phone, boolean showDelete) {
        StudentBean s = new StudentBean();
        s.setId(id);
        s.setFullName(name);
        s.setTelePhone(phone);
        s.setTargetUserId(Long.parseLong(id));
        s.setShowDelete(showDelete);
        return s;
    }

    @Test
    public void studentListIsKeptPerCoach() {
        StudentDao dao = new StudentDao(context);
        StudentBean wang = student("1", "王一", "13800000001", false);
        // The second argument is the coach id; exists, update, listByCid, countByCid and delete
        // all take the same value to pick that coach's rows.
        dao.insert(wang, 7);
        dao.insert(student("2", "李二", "13800000002", false), 7);
        dao.insert(student("3", "张三", "13800000003", false), 8);

        // the sync of the student screens: update a known student, insert a new one
        assertTrue(dao.exists(wang, 7));
        // The same student counts as absent under coach 8, because rows are matched by student and
        // coach together.
        assertFalse(dao.exists(wang, 8));
        wang.setGroupCd(3);
        dao.update(wang, 7);
        List<StudentBean> mine = dao.listByCid(7);
        assertEquals(2, mine.size());
        // The updated student is expected to be the first row of coach 7's list.
        assertEquals(3, mine.get(0).getGroupCd());
        assertEquals(2, dao.countByCid(7));

        dao.delete("2", 7);
        assertEquals(1, dao.listByCid(7).size());
        // Deleting by coach id alone removes all of that coach's rows, so coach 8's one student is
        // left.
        dao.delete(7);
        assertEquals(0, dao.countByCid(7));
        assertEquals(1, dao.countByCid(8));
    }

    @Test
    public void showDeleteIsStoredInverted() {
        StudentDao dao = new StudentDao(context);
        dao.insert(new ArrayList<>(Arrays.asList(student("1", "王一", "1", true), student("2", "李二", "2", false))), 7);

        SQLiteDatabase db = CoachDbHelper.getInstance(context).openDatabase(false);
        // A raw query shows the stored column: the bean with showDelete true is saved as 0.
        Cursor c = db.rawQuery("select showDelete from student where id = ?", new String[]{"1"});
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        db.close();

        // Reading through the DAO inverts the column back, so only student "1" reports true.
        for (StudentBean s : dao.listByCid(7)) {
            assertEquals(s.getId().equals("1"), s.isShowDelete());
        }
    }

    @Test
    public void searchMatchesNameOrPhoneOfAnyCoach() {
        StudentDao dao = new StudentDao(context);
        dao.insert(student("1", "王一", "13800000001", false), 7);
        dao.insert(student("2", "王二", "13900000002", false), 8);
        dao.insert(student("3", "李三", "13800000003", false), 8);

        // The search is not scoped by coach: "王" matches students of coaches 7 and 8, and "138"
        // matches the start of two phone numbers. A search with no match gives an empty list.
        assertEquals(2, dao.search("王").size());
        assertEquals(2, dao.search("138").size());
        assertEquals(0, dao.search("赵").size());
    }

    private static VoiceBean voice(String lid, int type, String content) {
        VoiceBean v = new VoiceBean();
        v.setLid(lid);
        v.setType(type);
        v.setContent(content);
        return v;
    }

    @Test
    public void voiceLibraryIsReplacedAndEditedByLid() {
        VoiceDao dao = new VoiceDao(context);
        dao.insert(voice("old", 1, "旧"));
        // insertAll replaces the whole voice library, so the row with lid "old", added first, is
        // gone.
        dao.insertAll(new ArrayList<>(Arrays.asList(voice("a", 1, "直行"), voice("b", 2, "左转"))));

        assertNull(dao.findByLid("old"));
        assertEquals(1, dao.findListByType(1).size());

        // update returns the number of rows changed: 1 for a known lid and 0 for an unknown one.
        assertEquals(1, dao.update(voice("a", 1, "请直行")));
        assertEquals("请直行", dao.findByLid("a").getContent());
        assertEquals(0, dao.update(voice("none", 1, "x")));
        // Only the lid selects the row, so the null content does not matter.
        assertEquals(1, dao.deleteByLid(voice("b", 2, null)));
        assertTrue(dao.findListByType(2).isEmpty());
    }

    @Test
    public void oneDaoClosingLeavesTheDatabaseOpenForAnother() {
        // as EventDao's insert on its background thread holds the database while a screen's DAO opens and closes it
        SQLiteDatabase events = CoachDbHelper.getInstance(context).openDatabase(true);
        new VoiceDao(context).insert(voice("a", 1, "直行"));
        assertEquals(1, DatabaseUtils.queryNumEntries(events, "voice"));
        events.close();
    }

    @Test
    public void voiceLineKeepsItsPlans() {
        VoiceLineDao dao = new VoiceLineDao(context);
        VoiceLineBean.PlansBean plan = new VoiceLineBean.PlansBean();
        plan.setLid("a");
        plan.setLon("116.3");
        plan.setDim("39.9");
        VoiceLineBean line = new VoiceLineBean();
        line.setPid("p1");
        line.setType(2);
        line.setTitle("科目二");
        line.setPlans(new ArrayList<>(Arrays.asList(plan)));
        // The plans are stored with the line and restored by listByType, down to each plan's lid
        // and longitude.
        dao.replaceAll(new ArrayList<>(Arrays.asList(line)));

        VoiceLineBean read = dao.listByType(2).get(0);
        assertEquals("p1", read.getPid());
        assertEquals("116.3", read.getPlans().get(0).getLon());
        assertEquals("a", read.getPlans().get(0).getLid());

        line.setTitle("科目三");
        // The line is matched by its pid, so changing the title updates the one row.
        assertEquals(1, dao.update(line));
        assertEquals("科目三", dao.listByType(2).get(0).getTitle());
        assertEquals(1, dao.deleteByPid(line));
        assertTrue(dao.listByType(2).isEmpty());
    }

    private static UrlBean url(long id, String label, int order) {
        UrlBean u = new UrlBean(label);
        u.setId(id);
        u.setGroupCode("COH_MY");
        u.setDispOrder(order);
        return u;
    }

    @Test
    public void menuOfAGroupComesInDisplayOrder() {
        UrlDao dao = new UrlDao(context);
        // The same exists-then-update-or-insert step the menu sync uses, one entry at a time.
        for (UrlBean u : Arrays.asList(url(1, "工资", 3), url(2, "驾校", 1), url(3, "班级", 2))) {
            if (dao.exists(u)) {
                dao.update(u);
            } else {
                dao.insert(u);
            }
        }
        // The same id 1 gets display order 0, so exists finds it and the update moves it to the
        // front. The order then runs 0, 1, 2.
        UrlBean renamed = url(1, "我的工资", 0);
        assertTrue(dao.exists(renamed));
        dao.update(renamed);

        List<UrlBean> menu = dao.listByGroup("COH_MY");
        assertEquals(Arrays.asList("我的工资", "驾校", "班级"),
                Arrays.asList(menu.get(0).getLabel(), menu.get(1).getLabel(), menu.get(2).getLabel()));
        dao.clear();
        assertTrue(dao.listByGroup("COH_MY").isEmpty());
    }

    @Test
    public void dataVersionIsPerCoach() {
        DataVersionDao dao = new DataVersionDao(context);
        dao.insert(new DataVersionBean(7, "studentListVersion", "1"));
        dao.insert(new DataVersionBean(8, "studentListVersion", "1"));
        dao.update(new DataVersionBean(7, "studentListVersion", "2"), 7);

        // Versions are keyed by name and coach, so updating coach 7 leaves coach 8 at "1". A coach
        // with no row reads as an empty string, not null.
        assertEquals("2", dao.query("studentListVersion", 7));
        assertEquals("1", dao.query("studentListVersion", 8));
        assertEquals("", dao.query("studentListVersion", 9));
    }

    private static MessageBean message(long id, int type, String title) {
        MessageBean m = new MessageBean();
        m.setId(id);
        m.setType(type);
        m.setTitle(title);
        // Every message is addressed to coach 7, the id that queryMessages and deleteMessages take
        // below.
        m.setReceiveUserId(7);
        m.setCreateDate("2026-12-01");
        return m;
    }

    @Test
    public void theEventUploadCanBeStartedAgainWhileRunning() {
        // The test has no assertion: it passes as long as starting twice and then stopping throws
        // nothing.
        EventUploader.getInstance().startTimer();
        EventUploader.getInstance().startTimer(); // a second login or start
        EventUploader.getInstance().stopTimer();
    }

    @Test
    public void messageCacheIsReplacedByIdAndReadNewestFirst() {
        MessageDao dao = new MessageDao(context);
        dao.saveMessages(new ArrayList<>(Arrays.asList(message(1, 1, "排班"), message(2, 1, "课程"), message(3, 2, "公告"))));
        // Saving id 1 again replaces the stored row instead of adding a second one, so type 1
        // still holds two messages.
        dao.saveMessages(new ArrayList<>(Arrays.asList(message(1, 1, "排班变更"))));

        List<MessageBean> schedule = dao.queryMessages(7, 1);
        assertEquals(2, schedule.size());
        // Id 2 is expected ahead of the replaced id 1.
        assertEquals(2, schedule.get(0).getId());
        assertEquals("排班变更", schedule.get(1).getTitle());
        assertEquals(2, dao.queryMessages(7, 2).get(0).getType());
        // Deleting type 1 for coach 7 removes both schedule rows and reports 2, while the type 2
        // notice stays.
        assertEquals(2, dao.deleteMessages(7, 1));
        assertEquals(1, dao.queryMessages(7, 2).size());
    }
}
