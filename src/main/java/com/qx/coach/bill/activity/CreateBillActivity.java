/*
 * Screen for filling in and submitting a work order. The order is built from a product type and a
 * service type, both chosen from lists passed in the launching intent, plus a serial number typed
 * into a dialog, a text description, an address kept current by a running location client, and one
 * or more photos from the camera or gallery. Submitting checks every field, then sends the order
 * through BillApi. On success it takes the returned bill id and uploads the photos one at a time,
 * removing each from the shared photos list once the server accepts it. When the list is empty the
 * activity returns result 1 and finishes; if an upload fails, a retry resumes from the first photo
 * still in the list.
 */
package com.qx.coach.bill.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.rendatro.ui.component.HorizontalListView;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bill.bean.AddBillBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.PhotoBean;
import com.qx.coach.bill.bean.ProductTypeBean;
import com.qx.coach.bill.bean.ServiceTypeBean;
import com.qx.coach.adapters.PhotoAdapter;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import com.qx.coach.dialogs.InputDialog;
import com.qx.coach.dialogs.MessageDialog;
import com.qx.coach.dialogs.ProductTypeDialog;
import com.qx.coach.dialogs.ServiceTypeDialog;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.MediaPicker;
import com.qx.coach.utils.StorageUtils;
import com.qx.coach.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

// 创建工单中有问题描述编辑框
// 可点击像点击图片并删除图片
// 点击定位按钮显示定位的信息
// 三个选项item
// 产品类型
// 服务类型
// 设备序列号
// 最后点击确定按钮可以上传这些信息
public class CreateBillActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TitleBar titleBar;
	private RelativeLayout productTypeLayout;
	private RelativeLayout serviceTypeLayout;
	private RelativeLayout serialNumberLayout;
	private RelativeLayout locationLayout;
	private TextView productTypeText;
	private TextView serviceTypeText;
	private TextView serialNumberText;
	private TextView addressText;
	private EditText descriptionEdit;
	private TextView descriptionCountText;
	private Button submitButton;
	private ImageButton addPhotoButton;
	private HorizontalListView photoList;
	private PhotoAdapter photoAdapter;

	private ArrayList<ProductTypeBean> productTypes = new ArrayList<ProductTypeBean>();
	private ArrayList<ServiceTypeBean> serviceTypes = new ArrayList<ServiceTypeBean>();
	private ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
	private ProductTypeDialog productTypePopup;
	private ServiceTypeDialog serviceTypePopup;
	private InputDialog inputDialog;
	// 当前操作的图片的index
	private int selectedPhotoIndex;
	/**
	 * Camera output path chosen just before the capture intent starts; request 2 in
	 * onActivityResult reads it to find the new picture. It is static, so all instances of this
	 * activity share it.
	 */
	public static String photoFilePath = "";
	/**
	 * Longitude and latitude are filled as decimal strings by the location listener and copied
	 * into the bill on submit; they stay null until the first fix.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Product and service type ids are set only by the picker dialogs; submit refuses to continue
	 * while either is null or empty.
	 */
	private String productTypeId;
	private String serviceTypeId;

	private AMapLocationClient locationClient = null;
	private AMapLocationListener locationListener = new CreateBillLocationListener();

	private WifiManager wifiManager;
	/**
	 * Returned by addBill and sent with every photo upload; it is assigned before uploadNextPhoto
	 * is first called.
	 */
	private String billId;
	ConfirmDialog photoSourceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_bill);
		// 定位
		initLocationClient();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				WIFI_SERVICE);
		context = this;
		// The service list is used exactly as passed, while product types go through
		// loadTypesFromIntent.
		serviceTypes = (ArrayList<ServiceTypeBean>) getIntent()
				.getSerializableExtra("services");
		loadTypesFromIntent();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Deletes every file in the photo folder, including camera shots that were never uploaded.
		clearPhotoCache();

		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Turns WiFi on whenever the screen returns to the foreground, then restarts the location
		// updates that onStop halted.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		locationClient.startLocation();
		super.onResume();
	}

	/**
	 * Starts with request code 3, so the caller can receive result 1, which is set once every
	 * photo is uploaded. Both lists travel as Serializable extras under the keys that onCreate and
	 * loadTypesFromIntent read back.
	 */
	public static void start(Activity activity,
			ArrayList<ProductTypeBean> types, ArrayList<ServiceTypeBean> service) {

		Intent intent = new Intent(activity, CreateBillActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("types", types);
		bundle.putSerializable("services", service);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	protected void onStop() {
		locationClient.stopLocation();
		super.onStop();
	}

	/**
	 * Copies the passed product types starting at index 1, so the first entry is never offered;
	 * for example, [A, B, C] yields [B, C]. The types extra must be present.
	 */
	private void loadTypesFromIntent() {
		ArrayList<ProductTypeBean> types = (ArrayList<ProductTypeBean>) getIntent()
				.getSerializableExtra("types");
		for (int i = 1; i < types.size(); i++) {
			productTypes.add(types.get(i));
		}
	}

	private void initLocationClient() {
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		locationClient.setLocationListener(locationListener);
		// Asks for an update every 2000 ms with an address lookup, because the listener shows the
		// address and submit requires it to be non-empty.
		AMapLocationClientOption clientOption = new AMapLocationClientOption();
		// 设置定位模式为低功耗模式
		clientOption.setLocationMode(AMapLocationMode.Battery_Saving);
		// 设置定位间隔时间
		clientOption.setInterval(2000);
		// 设置返回地址信息
		clientOption.setNeedAddress(true);
		clientOption.setGpsFirst(true);
		locationClient.setLocationOption(clientOption);
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
		titleBar.setActivity(this);
		productTypeLayout = (RelativeLayout) findViewById(R.id.createbill_product_type);
		serviceTypeLayout = (RelativeLayout) findViewById(R.id.createbill_service_type);
		serialNumberLayout = (RelativeLayout) findViewById(R.id.createbill_serial_number);
		locationLayout = (RelativeLayout) findViewById(R.id.createbill_location);

		productTypeLayout.setOnClickListener(this);
		serviceTypeLayout.setOnClickListener(this);
		serialNumberLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);

		productTypeText = (TextView) findViewById(R.id.createbill_product_type_text);
		serviceTypeText = (TextView) findViewById(R.id.createbill_service_type_text);
		serialNumberText = (TextView) findViewById(R.id.createbill_serial_number_text);
		addressText = (TextView) findViewById(R.id.createbill_location_text);

		descriptionEdit = (EditText) findViewById(R.id.createbill_description);
		descriptionCountText = (TextView) findViewById(R.id.createbill_description_count);

		// Shows the current length over 250 after every edit, e.g. 12/250. The counter is display
		// only; nothing here limits input to 250 characters.
		descriptionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				descriptionCountText.setText(s.toString().length() + "/"
						+ "250");
			}
		});

		submitButton = (Button) findViewById(R.id.createbill_submit);
		submitButton.setOnClickListener(this);

		addPhotoButton = (ImageButton) findViewById(R.id.createbill_add_photo);
		addPhotoButton.setOnClickListener(this);

		photoList = (HorizontalListView) findViewById(R.id.createbill_photo_list);
		// The adapter callback removes the photo at the tapped position and later photos shift
		// down, so list positions always match the order used for upload.
		photoAdapter = new PhotoAdapter(context, photos,
				R.layout.item_photo, new PhotoAdapter.PhotoClickListener() {

					@Override
					public void onPhotoClick(int position) {
						photos.remove(position);
						photoAdapter.notifyDataSetChanged();
					}
				});
		photoList.setAdapter(photoAdapter);

		photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Remembers which photo is open so request 9 can remove it; passing false makes
				// the viewer decode the local file.
				selectedPhotoIndex = position;
				ShowPhotoActivity.start(CreateBillActivity.this,
						photos.get(position).getFilepath(), false);
			}
		});
	}

	/**
	 * The dialog and its listener are built on the first call and reused afterwards.
	 */
	private void showPhotoSourceDialog() {
		if(photoSourceDialog == null){
			photoSourceDialog = new ConfirmDialog(CreateBillActivity.this);
			photoSourceDialog.setTexts(getString(R.string.photo_take),getString(R.string.photo_from_album));
			photoSourceDialog.setListener(new ConfirmDialog.ConfirmListener() {

				@Override
				public void onRightClick(View v) {
					// 照片摄自图库
					MediaPicker.getInstance().openGallery(
							(Activity) context);
				}

				@Override
				public void onLeftClick(View v) {
					// 图片摄自相机
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if (StorageUtils.isExternalStorageMounted()) {

						// Appends the current time in milliseconds to the name, so every shot gets
						// a new file in the folder that onClick created.
						photoFilePath = Environment
								.getExternalStorageDirectory() + "/com.qx.coach/work/photo/" + "photo" // 保存地址
								+ new Date().getTime()
								+ ".jpg";
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(photoFilePath)));
						startActivityForResult(intent, 2);
					} else {

						showToast("don't have SDcard");
					}
				}
			});
		}
		photoSourceDialog.show();
	}

	/**
	 * Confirming calls uploadNextPhoto again, which starts from whatever photo is now first, so
	 * photos already accepted are not sent twice.
	 */
	private void showUploadRetryDialog() {
		final MessageDialog dialog = new MessageDialog(this, "上传问题照片失败,请重试!");
		dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

			@Override
			public void onConfirm(View v) {
				dialog.dismissDialog();
				showProgressDialog("上传问题照片中", false);
				uploadNextPhoto();
			}
		});
		dialog.showDialog();
	}

	/**
	 * The dialog and its item listener are created on the first call, so the listener keeps the
	 * list from that call; every call here passes this.productTypes, so it stays the same list.
	 */
	private void showProductTypePicker(final ArrayList<ProductTypeBean> types) {
		if (this.productTypePopup == null) {
			productTypePopup = new ProductTypeDialog(this);
			productTypePopup.getListView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							productTypeText.setText(types.get(position)
									.getName());
							productTypeId = types.get(position).getId();
							productTypePopup.dismissDialog();
						}
					});
		}
		productTypePopup.showProductTypes(types);
	}

	/**
	 * Same one-time setup as the product picker, for this.serviceTypes.
	 */
	private void showServiceTypePicker(final ArrayList<ServiceTypeBean> types) {
		if (serviceTypePopup == null) {
			serviceTypePopup = new ServiceTypeDialog(this);
			serviceTypePopup.getListView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							serviceTypeText.setText(types.get(position)
									.getName());
							serviceTypeId = types.get(position).getId();
							serviceTypePopup.dismissDialog();
						}
					});
		}
		serviceTypePopup.showServiceTypes(types);
	}

	/**
	 * Only a non-empty entry replaces the serial number text; confirming an empty field just
	 * closes the dialog and keeps the old value. The listener is replaced on each call.
	 */
	private void showInputDialog(String title, boolean isEmail) {
		if (inputDialog == null) {
			inputDialog = new InputDialog(this);
		}
		inputDialog.setup(title, "请输入" + title, isEmail);
		inputDialog.setListener(new InputDialog.OnInputListener() {

			@Override
			public void onConfirm(View v, String content) {
				if (!inputDialog.isInputEmpty()) {
					serialNumberText.setText(content);
				}
				inputDialog.dismissDialog();
			}

			@Override
			public void onCancel(View v) {

			}
		});
		inputDialog.showDialog();
	}

	/**
	 * Upload loop: each call sends photos.get(0), and each success removes that photo and calls
	 * again. With three photos there are three uploads, then a fourth call that finds the list
	 * empty and finishes.
	 */
	private void uploadNextPhoto() {
		// 最后只有存在一个图片的情况下,移除那个图片之后调用这个函数,没有图片了结束上传,设置回调值
		if (photos.size() == 0) {

			dismissLoadingDialog();
			setResult(1);
			finish();
			return;
		}
		String filepath = photos.get(0).getFilepath();
		// Decodes a downsampled bitmap with the 300 and 400 bounds before base64 encoding, so the
		// full-size image is not sent.
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filepath, 300, 400);
		String base64 = BitmapUtils.bitmapToBase64(bitmap);
		// 上传图片, 传进去billId  base64 
		// 从调用的回调函数中判断, 拿到数据
		// 成功 移除照片(这一张照片), 再次调用上传函数
		// 失败  弹出警告框, 提示失败
		final BillApi billApi = new BillApi();
		billApi.uploadPhoto(context, billId, base64, new ResponseCallback<NetBaseBean>() {

			@Override
			public void onSuccess(NetBaseBean object) {
				NetBaseBean result = object;
				// Only code "0" counts as accepted; any other code leaves the photo at index 0 for
				// the retry.
				if (result.getCode().equals("0")) {
					// 移除照片
					photos.remove(0);
					uploadNextPhoto();
				}else {
					dismissLoadingDialog();
					showUploadRetryDialog();
					showToast(result.getMsgInfo());
				}

			}

			@Override
			public void onFailure(NetBaseBean object) {
				dismissLoadingDialog();
				showUploadRetryDialog();
				showToast(getString(R.string.network_error_toast));
			}
		});
	}

	public void clearPhotoCache() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/com.qx.coach/work/photo/");
		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * activity回调函数,返回是拍摄还是相册
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request 0 uses the returned URI's path directly as a file path; only existing regular
		// files are added.
		case 0:
			if (data == null) {
				return;
			}
			File photoFile = new File(data.getData().getPath());
			if (photoFile.isFile()) {
				photos.add(new PhotoBean(photoFile.getPath()));
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 1: // 相册获取
			if (data == null) {
				return;
			}
			// Gallery results are converted from a content URI to a file path by MediaPicker
			// before the same isFile check.
			String path = MediaPicker.getInstance().getPath(CreateBillActivity.this,
					data.getData());
			
			photoFile = new File(path);
			if (photoFile.isFile()) {
				photos.add(new PhotoBean(photoFile.getPath()));
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 2: // 拍摄
			// The camera writes to EXTRA_OUTPUT, so the file is found through photoFilePath;
			// isFile() skips a cancelled capture where nothing was written.
			photoFile = new File(photoFilePath);
			if (photoFile.isFile()) {
				photos.add(new PhotoBean(photoFile.getPath()));
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 9:
			// Result 8 comes from the viewer's close button.
			if (resultCode == 8) {
				photos.remove(selectedPhotoIndex);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.createbill_add_photo: //点击添加照片
			// Creates the photo folder before a source is chosen, so the camera has a folder to
			// write into.
			File rootPath = new File(Environment
					.getExternalStorageDirectory() + "/com.qx.coach/work/photo/");
			if(!rootPath.exists()){
				rootPath.mkdirs();
			}
			showPhotoSourceDialog();
			break;
		case R.id.createbill_product_type: // 产品类型
			showProductTypePicker(this.productTypes);
			break;
		case R.id.createbill_service_type: //服务类型
			showServiceTypePicker(this.serviceTypes);
			break;
		case R.id.createbill_serial_number: //设备序列号
			showInputDialog("设备序列号 ",false);
			break;
		case R.id.createbill_location: // 地理位置
			LocationMapActivity.start(this.context);
			break;
		case R.id.createbill_submit: // 提交
			// Checks stop at the first empty item and show a toast, in this order: product type,
			// service type, serial number, description, address, then at least one photo.
			String productType = this.productTypeId;
			if (productType == null || productType.equals("")) {
				showToast("产品类型不能为空");
				return;
			}
			String serviceType = this.serviceTypeId;
			if (serviceType == null || serviceType.equals("")) {
				showToast("服务类型不能为空");
				return;
			}
			String serialNumber = this.serialNumberText.getText().toString()
					.trim();
			if (serialNumber.equals("")) {
				showToast("设备序列号不能为空");
				return;
			}
			String description = this.descriptionEdit.getText().toString()
					.trim();
			if (description.equals("")) {
				showToast("问题描述不能为空");
				return;
			}
			// The address comes only from the location listener, so a fix must have arrived before
			// submit can pass this check.
			String address = this.addressText.getText().toString().trim();
			if (address.equals("")) {
				showToast("地理位置不能为空,请您打开WiFi进行定位");
				return;
			}
			if (photos.size() == 0) {
				showToast("问题照片不能为空");
				return;
			}
			AddBillBean addBillBean = new AddBillBean();
			addBillBean.setMobile(AppPrefs.getBillLoginPhone(this));
			addBillBean.setContent(description);
			addBillBean.setDeviceserialnumber(serialNumber);
			addBillBean.setProductType(this.productTypeId);
			addBillBean.setAddress(address);
			addBillBean.setServiceType(this.serviceTypeId);
			addBillBean.setLat(this.latitude);
			addBillBean.setLng(this.longitude);
			submitBill(addBillBean);
			break;
		}
	}

	/**
	 * The first loading dialog is closed before the result is checked. When the server accepts the
	 * order, a second one covers the photo uploads, and uploadNextPhoto closes it when it finishes
	 * or fails.
	 */
	private void submitBill(AddBillBean addBillBean) {
		// 上传工单中...
		// 成功,回调得到billId, 调用uploadNextPhoto
		showProgressDialog("上传工单中", false);
		final BillApi billApi = new BillApi();
		billApi.addBill(context, addBillBean, new ResponseCallback<NetBaseBean>() {

			@Override
			public void onSuccess(NetBaseBean object) {
				dismissLoadingDialog();
				NetBaseBean result = object;
				if (result.isAccess()) {
					// 将billId赋值
					billId = result.getBillId();
					showProgressDialog("上传问题照片中", false);
					uploadNextPhoto();
				}else {
					showToast(result.getMsgInfo());
				}

			}

			@Override
			public void onFailure(NetBaseBean object) {
				dismissLoadingDialog();
				showToast(getString(R.string.network_error_toast));
			}
		});
		
	}

	/**
	 * Runs on each location update; a null location leaves the previous coordinates and address in
	 * place.
	 */
	public class CreateBillLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location == null) {
				return;
			}

			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
			addressText.setText(location.getAddress());

		}
	}

}
