/*
 * Runs a fault report from login to list. It logs in with the stub's SMS code and opens the
 * create-bill screen from the list. It feeds that screen a simulated location, which the shadowed
 * geocoder turns into one street line, picks the first product and service types, enters a serial
 * number and description, and supplies a photo by writing a JPEG to the screen's photo path. It
 * then submits. The list receives the create screen's result, and the test polls until the tab
 * with state "1" holds exactly that one bill with the typed description.
 */
package com.qx.coach.bill.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A customer reports a fault: type, serial number, description, the located address and a photo; the bill is then on the server and in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateBillTest.StreetGeocoder.class)
public class CreateBillTest {
    /** The geocoder finds one street for every fix (Robolectric's own finds none for a Geocoder it did not hand out). */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Returning true lets code that checks for a geocoder go on to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored: every call returns this one-item list.
            Address street = new Address(Locale.CHINA);
            street.setAddressLine(0, "北京市东城区东直门南大街1号");
            return Collections.singletonList(street);
        }
    }

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent next(Activity activity) {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, "the next screen");
        return started[0];
    }

    /**
     * Clicks the given row of the list in the most recent dialog, which is the picker opened by
     * the click just before.
     */
    private static void pick(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, row, row);
    }

    @Test
    public void newBillIsInTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any screen runs, so the create screen's
        // location request is not stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppApplication.getInstance().initImageLoader(context); // as initApp does once the privacy terms are agreed
        BillLoginActivity login = Robolectric.setupActivity(BillLoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        login.findViewById(R.id.getCode).performClick();
        await(() -> backend.lastCode("13800000001") != null && !login.findViewById(R.id.getCode).isEnabled(), "the code");
        ((EditText) login.findViewById(R.id.code)).setText(backend.lastCode("13800000001"));
        login.findViewById(R.id.loginButton).performClick();
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, next(login)).setup().visible().get();
        await(() -> ((ListView) list.findViewById(R.id.productTypeList)).getAdapter().getCount() > 1, "the types");   // loaded, as the filter lists them
        list.findViewById(R.id.addBill).performClick();
        Intent create = next(list);
        CreateBillActivity bill = Robolectric.buildActivity(CreateBillActivity.class, create).setup().get();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.94);
        fix.setLongitude(116.43);
        // The fix goes to the shadow location manager. The create screen's listener then gets it,
        // and the geocoder shadow supplies the street shown in the location text.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView address = bill.findViewById(R.id.createbill_location_text);
        await(() -> address.getText().length() > 0, "the address");
        bill.findViewById(R.id.createbill_product_type).performClick();
        // Row 0 picks the first product type offered.
        pick(0);
        bill.findViewById(R.id.createbill_service_type).performClick();
        pick(0);
        bill.findViewById(R.id.createbill_serial_number).performClick();
        Dialog serial = ShadowDialog.getLatestDialog();
        ((EditText) serial.findViewById(R.id.et_item_input)).setText("SN0001");
        serial.findViewById(R.id.btn_ok).performClick(); // 确定
        ((EditText) bill.findViewById(R.id.createbill_description)).setText("屏幕不亮");
        bill.findViewById(R.id.createbill_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel).performClick(); // 拍照
        // The intent this button starts is kept so the camera result can be delivered against it.
        Intent camera = next(bill);
        try (FileOutputStream photo = new FileOutputStream(CreateBillActivity.photoFilePath)) {
            // The 30×40 JPEG is written to the path the screen reads, so it has a real file to
            // load when the result arrives.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
        }
        // RESULT_OK comes with no data, so the screen must take the photo from its file path, not
        // from the intent.
        shadowOf(bill).receiveResult(camera, Activity.RESULT_OK, null);
        bill.findViewById(R.id.createbill_submit).performClick();
        await(bill::isFinishing, "the bill and its photo to be sent");

        // The create screen's own result code is passed to the list against the intent that opened
        // it, as the framework does on return.
        shadowOf(list).receiveResult(create, shadowOf(bill).getResultCode(), null);
        await(() -> {
            for (Fragment page : list.getSupportFragmentManager().getFragments()) {
                if ("1".equals(page.getArguments().getString("state")) && page.getView() != null) {
                    ListView bills = page.getView().findViewById(R.id.listview);
                    // The lambda returns at the first fragment with state "1" and a view. It is
                    // true only when that list has one row whose content text is the typed
                    // description.
                    return bills.getAdapter().getCount() == 1
                            && "屏幕不亮".equals(((TextView) bills.getAdapter().getView(0, null, bills).findViewById(R.id.tv_bill_content)).getText().toString());
                }
            }
            return false;
        }, "the new bill in the first tab");
    }
}
