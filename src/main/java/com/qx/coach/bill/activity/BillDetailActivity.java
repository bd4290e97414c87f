/*
 * Shows one bill, passed in as a serialized GetBillBean together with a state string: product,
 * service, device, address, content, attached photos and repair details. The state drives a
 * three-step progress strip and decides whether the evaluate and cancel buttons appear. Tapping a
 * photo opens it by its file path, the dial icon starts the phone dialer with the repair man's
 * number, and evaluate hands the bill id to UserEvaluateActivity.
 */
package com.qx.coach.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.ui.component.HorizontalListView;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bill.bean.GetBillBean;
import com.qx.coach.bill.bean.PhotoBean;
import com.qx.coach.adapters.PhotoAdapter;

public class BillDetailActivity extends BaseActivity {
    private TitleBar titleBar;
    private Context context;
    private GetBillBean billBean;
    private String state;

    private ImageView dialImage;
    private Button evaluateButton, cancelButton;

    /**
     * The extra keys must match those read in onCreate, where the bean is read back with
     * getSerializable.
     */
    public static void open(Context context, String state, GetBillBean billBean) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("getBillBean", billBean);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        context = this;

        billBean = (GetBillBean) getIntent().getExtras().getSerializable("getBillBean");
        state = getIntent().getStringExtra("state");
        initViews();
    }

    /**
     * Each state lights the steps up to it: "2" colours step one, "3" steps one and two, and "4"
     * all three. Any other state, null included, leaves the layout's default look.
     */
    private void applyStateStyles(){
        ImageView img1 = (ImageView) findViewById(R.id.cir_img1);
        ImageView img2 = (ImageView) findViewById(R.id.cir_img2);
        ImageView img3 = (ImageView) findViewById(R.id.cir_img3);

        TextView tv1 = (TextView) findViewById(R.id.cir_tv1);
        TextView tv2 = (TextView) findViewById(R.id.cir_tv2);
        TextView tv3 = (TextView) findViewById(R.id.cir_tv3);

        if ("2".equals(state)) {
            img1.setImageResource(R.drawable.red_circle);
            tv1.setTextColor(getResources().getColor(R.color.blue));

        }else if("3".equals(state)){
            img1.setImageResource(R.drawable.red_circle);
            tv1.setTextColor(getResources().getColor(R.color.blue));

            img2.setImageResource(R.drawable.select_circle);
            tv2.setTextColor(getResources().getColor(R.color.black));

        }else if("4".equals(state)){
            img1.setImageResource(R.drawable.red_circle);
            tv1.setTextColor(getResources().getColor(R.color.blue));

            img2.setImageResource(R.drawable.select_circle);
            tv2.setTextColor(getResources().getColor(R.color.black));

            img3.setImageResource(R.drawable.green_circle);
            tv3.setTextColor(getResources().getColor(R.color.green));
        }

    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        // Without a bill only the title bar works; every other view keeps its layout defaults and
        // gets no listener.
        if (billBean == null) return;

        applyStateStyles();

        TextView productCN = (TextView) findViewById(R.id.productCN);
        TextView serviceCN = (TextView) findViewById(R.id.serviceCN);
        TextView createTime = (TextView) findViewById(R.id.createTime);
        TextView deviceNo = (TextView) findViewById(R.id.deviceNo);
        TextView address = (TextView) findViewById(R.id.address);
        TextView content = (TextView) findViewById(R.id.content);

        productCN.setText(billBean.getProductTypeCN());
        serviceCN.setText(billBean.getServiceTypeCN());
        createTime.setText(billBean.getCreateTime());
        deviceNo.setText(billBean.getDeviceserialnumber());
        address.setText(billBean.getClientLinkAddress());
        content.setText(billBean.getContent());

        HorizontalListView gridView = (HorizontalListView) findViewById(R.id.gv_photo);
        // The adapter and the click handler both read billBean.getSysfiles(), so position i
        // indexes the same list the thumbnails come from.
        final PhotoAdapter photoAdapter = new PhotoAdapter(context, billBean.getSysfiles(), R.layout.img_item_thumbnail, null);
        gridView.setAdapter(photoAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShowPhotoActivity.start(BillDetailActivity.this, billBean.getSysfiles().get(i).getFilepath(), true);
            }
        });

        TextView repair = (TextView) findViewById(R.id.repair);
        TextView manName = (TextView) findViewById(R.id.manName);
        TextView manMobile = (TextView) findViewById(R.id.manMobile);
        TextView appointTime = (TextView) findViewById(R.id.appointTime);
        TextView isLocale = (TextView) findViewById(R.id.isLocale);

        repair.setText(billBean.getRepairDept());
        manName.setText(billBean.getRepairMan());
        manMobile.setText(billBean.getRepairManMobile());
        appointTime.setText(billBean.getAppointTime());
        isLocale.setText(billBean.getIsLocale());

        dialImage = findViewById(R.id.im_dial);
        dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billBean.getRepairManMobile()));
                startActivity(intent);
            }
        });

        // Hides the icon when there is no number to dial; INVISIBLE keeps its space, so the row
        // layout does not shift.
        if(billBean.getRepairManMobile() == null || billBean.getRepairManMobile().equals("")){
            dialImage.setVisibility(View.INVISIBLE);
        }


        evaluateButton = findViewById(R.id.btn_ok);
        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserEvaluateActivity.launch(BillDetailActivity.this, billBean.getBillId());
            }
        });

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The constant is compared first so a null state is handled; evaluate and cancel show only
        // for state "3".
        if(!"3".equals(state)){
            evaluateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair closes the screen; other results leave it open.
        if (requestCode == 8 && resultCode == 6) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
