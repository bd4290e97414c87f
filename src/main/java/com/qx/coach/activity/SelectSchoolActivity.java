/*
 * Lets the user search for a school by name and hands the chosen school back to the screen that
 * opened this one. start opens it for a result and passes a string, which onCreate keeps in
 * extraData and sends with every query. Typing shows or hides the search button; a tap sends the
 * trimmed text to CoachApi.querySchools. A non-empty JSON array refills the shared schools list
 * that the adapter renders, while an empty result opens a dialog offering a phone call. Tapping a
 * row returns that SchoolBean and closes the screen.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.adapter.SchoolAdapter;
import com.qx.coach.bean.SchoolBean;
import com.qx.coach.dialog.AlertMessageDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.KeyboardUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.CleanableEditText;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchoolActivity extends BaseActivity {

    private TitleBar titleBar;

    private ListView listView;

    private CleanableEditText searchInput;

    private TextView searchButton;

    /**
     * Backing list owned by the adapter created in initViews; showSchools changes it in place so
     * the adapter sees new rows without being replaced, and the row click listener reads it by
     * position.
     */
    private ArrayList<SchoolBean> schools;

    private SchoolAdapter adapter;

    /**
     * Created on the first empty result and reused afterwards, so its listener and texts are set
     * only once.
     */
    private AlertMessageDialog contactDialog;

    /**
     * Never null after onCreate: a missing extra becomes an empty string before any search can
     * run.
     */
    private String extraData;

    /**
     * Callers must handle onActivityResult for request code 11; a selection comes back with result
     * code 101 and the school under the "school" extra.
     */
    public static void start(Activity activity, String data) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        LogUtil.logDebug("fsdgefger", data + " asdfa");
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, 11);
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_school);
        // Running initViews before extraData is set works because searches only start from button
        // taps after onCreate returns.
        initViews();
        if (getIntent().getStringExtra("data") != null) {
            extraData = getIntent().getStringExtra("data");
        } else {
            extraData = "";
        }
        initData();

    }

    // 搜索学校
    private void searchSchool(String whatSchool) {
        // The loading dialog is closed in both callbacks; on success it closes after the session
        // check even when that check fails.
        showProgressDialog(getString(R.string.loading), false);
        CoachApi.querySchools(context, extraData, whatSchool, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // When ensureSession returns false the response is ignored apart from closing the
                // loading dialog.
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.isSuccess()) {
                        try {
                            JSONObject jsonObject = result.getJson();
                            String s = jsonObject.getString("response");
                            // The "response" field holds the array as a string; an empty string or
                            // "[]" means no match, so the list keeps its old rows and the contact
                            // dialog opens instead.
                            if (s.equals("[]") || s.isEmpty()) {
                                showContactDialog();
                            } else {
                                JSONArray array = new JSONArray(s);
                                showSchools(array);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.network_or_server_exception));
                        }
                    } else {
                        showToast(result.getMsg());
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.network_or_server_exception));
            }
        });
    }

    private void showSchools(JSONArray array) throws JSONException {
        // Clearing makes results replace rather than append; each element needs "id" and
        // "label", otherwise getString throws and the exception reaches the catch in searchSchool.
        ArrayList<SchoolBean> parsed = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SchoolBean schoolBean = new SchoolBean(object.getString("id"), object.getString("label"));
            parsed.add(schoolBean);
        }
        schools.clear();
        schools.addAll(parsed);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar reports clicks on its child views; only the back view reacts,
                // hiding the keyboard from the search field before finishing.
                if (v.getId() == R.id.leftImage) {
                    KeyboardUtils.hideKeyboard(searchInput, context);
                    finish();
                }
            }
        });
        listView = findViewById(R.id.listview_schools);
        schools = new ArrayList<>();
        adapter = new SchoolAdapter(context, schools, R.layout.layout_school_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent inte = new Intent();
                // The position matches the list index because the adapter is built on this same
                // schools list.
                inte.putExtra("school", (Serializable) schools.get(position));
                setResult(101, inte);
                finish();
            }
        });
        searchInput = findViewById(R.id.edit_school);
        searchButton = findViewById(R.id.tv_search_school);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while the trimmed input is empty, so a tap normally sends a
                // non-empty query.
                searchSchool(searchInput.getText().toString().trim());
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty here, so input of three spaces hides the button.
                if (s.toString().trim().length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    searchButton.setVisibility(View.GONE);
                }
            }
        });
    }

    // 未搜到学校时弹窗，可拨打电话
    private void showContactDialog() {
        if (contactDialog == null) {
            contactDialog = new AlertMessageDialog(context);
            contactDialog.setListener(new AlertMessageDialog.AlertMessageListener() {
                @Override
                public void onLeftClick(View view) {

                }

                @Override
                public void onRightClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000-123-456"));
                    context.startActivity(intent);
                }
            });
            contactDialog.setTitle(getString(R.string.contact_us_title), getString(R.string.contact_us));
            contactDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.cancel), getString(R.string.call_phone));
        }
        contactDialog.show();
    }

    private void initData() {

    }

}
