/*
 * Walks an uncertified coach through the certification form against the backend stub: the me
 * screen, then the profile, then CoachAuthActivity. The area is set from a popup, and the school
 * is chosen in SelectSchoolActivity after a search and handed back as an activity result. Submit
 * is then pressed three times: with the card number empty, with only the coach card photo, and
 * with both photos; each refusal is checked by its toast. The last submit finishes the form and
 * the stored login's status code becomes 2. pickPhoto stands in for the gallery by writing a JPEG
 * to a temp file and returning its file Uri as the picker's result.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.CoachDetailBean;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.prefs.ObjectStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Certification by the seeded uncertified coach 13800000004 (我的, whose detail refresh reads him → profile → 教练认证): the area, a school of its city (SelectSchoolActivity), two card photos (each kept for its box), then 审核中. */
@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {
    private BackendStub stub;
    /**
     * Taken once per instance and shared by setUp's login and the test's prefs and object-store
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stub = LoggedInCoach.startBackend();
        LoggedInCoach.login(app, stub, "13800000004");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Taps a card image, picks 从相册选择 and hands back a photo. */
    private void pickPhoto(CoachAuthActivity form, int image) throws Exception {
        // Tapping the image opens a choice dialog, and its OK button takes the gallery path, which
        // starts the picker activity answered at the end.
        form.findViewById(image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 300 by 400 JPEG is written so the form has an actual image file behind the
            // returned Uri.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's request intent is taken from the form's started activities and answered
        // with RESULT_OK and the file Uri.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void anUncertifiedCoachSubmitsForReview() throws Exception {
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        // Waits for the me screen's refresh to store the coach detail under "CoachDetail" before
        // going on to the profile.
        await(() -> new ObjectStore(app).getObject("CoachDetail", CoachDetailBean.class) != null, "his detail, read as CoachDetailBean");
        me.findViewById(R.id.iv_avatar).performClick();
        MyMessageActivity profile = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.auth_layout).performClick();
        CoachAuthActivity form = Robolectric.buildActivity(CoachAuthActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.submit).getVisibility());   // 未认证: the form is open
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.submit).getParent();
        // Submit's index must be the last in its parent, so every input sits before it.
        assertEquals(fields.getChildCount() - 1, fields.indexOfChild(form.findViewById(R.id.submit)));   // 提交 comes after all it asks for
        form.findViewById(R.id.area_layout).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();   // OK: 北京市
        form.findViewById(R.id.school_layout).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, choose).setup().get();
        ((EditText) schools.findViewById(R.id.edit_school)).setText("驾校");
        schools.findViewById(R.id.tv_search_school).performClick();
        ListView list = schools.findViewById(R.id.listview_schools);
        // The search for "驾校" within the chosen city is expected to return two schools.
        await(() -> list.getAdapter().getCount() == 2, "the city's schools");
        list.performItemClick(null, 0, 0);
        // The school list's result is relayed to the form by hand against the original request,
        // then checked in school_text.
        shadowOf(form).receiveResult(choose, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertEquals("东城驾校", ((TextView) form.findViewById(R.id.school_text)).getText().toString());

        form.findViewById(R.id.submit).performClick();
        // Read straight after the click, so the empty card number is refused synchronously with
        // that toast.
        assertEquals("请输入教练证号", ShadowToast.getTextOfLatestToast());   // asks for the number left empty
        ((EditText) form.findViewById(R.id.coach_card_input)).setText("JL110105004");
        ((EditText) form.findViewById(R.id.identity_code_input)).setText("110105199003150044");
        form.findViewById(R.id.manual).performClick();
        pickPhoto(form, R.id.coach_card_img);
        form.findViewById(R.id.submit).performClick();
        assertEquals("请上传驾驶证", ShadowToast.getTextOfLatestToast());   // the coach card's photo is kept as the coach card's
        pickPhoto(form, R.id.driver_licence_img);
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing, "the submission");
        // The stored login's status code is 2 once the submission finishes.
        assertEquals(2, AppPrefs.getLogin(app).getIdeStatusCd());   // 审核中, as the profile's status row then shows
    }
}
