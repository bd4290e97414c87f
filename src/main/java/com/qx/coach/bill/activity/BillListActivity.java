/*
 * Shows a four-tab pager of bill fragments under a title bar, with a filter button that toggles a
 * panel for choosing a creation date and a product type, and a button that opens the bill creation
 * screen. onCreate starts loading product and service types, then builds the title bar, which in
 * turn builds the pager and the filter views, so every view field is assigned before onResume, a
 * key event or a click can use it. The chosen date parts and product name live in fields, and
 * Search hands them to the fragment on the current page.
 */
package com.qx.coach.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.adapters.ProductTypeAdapter;
import com.qx.coach.adapters.TabPagerAdapter;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.ProductTypeBean;
import com.qx.coach.bill.bean.ServiceTypeBean;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import com.qx.coach.fragments.BillListFragment;

import java.util.ArrayList;

import org.json.JSONException;

public class BillListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private Context context;

    /**
     * Product types for the type list and the create screen; loadProductTypes puts the "all" entry
     * first, so list positions map straight onto this list's indices.
     */
    private ArrayList<ProductTypeBean> productTypes = new ArrayList<>();
    private ArrayList<ServiceTypeBean> serviceTypes = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, BillListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        context = this;
        loadProductTypes();
        initTitleBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * filterPanel is already assigned here because onCreate built the views before the first
     * onResume, so each return to the foreground starts with the panel closed.
     */
    @Override
    protected void onResume() {
        filterPanel.setVisibility(View.GONE);
        filterVisible = false;
        super.onResume();

    }

    private TextView filterButton;
    private LinearLayout filterPanel;
    private View maskView;
    private TextView searchButton;
    private TextView resetButton;
    /**
     * Must change together with filterPanel's visibility, because the title bar button decides
     * whether to open or close from this flag, not from the view.
     */
    private boolean filterVisible = false;

    private LinearLayout dateFilter;
    private LinearLayout typeFilter;
    private LinearLayout dateSelector;
    private LinearLayout typeSelector;
    private DatePicker datePicker;
    private ListView productTypeList;
    private ProductTypeAdapter productTypeAdapter;

    /**
     * Collapses both selectors, shows Search again and removes both header highlights.
     */
    private void resetFilterPanels() {
        dateSelector.setVisibility(View.GONE);
        typeSelector.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        dateFilter.setBackgroundColor(getResources().getColor(R.color.white));
        typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Name, not id, of the chosen type; "全部" (all) is the default and is passed as is to
     * filterBills.
     */
    private String selectedProductType;

    /**
     * The selected date uses a 1-based month, while Time and DatePicker use 0-based months, so
     * each hand-off adds or subtracts 1.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * Pads month and day below 10 with a zero for filterBills: month 3 and day 5 give "-03-05",
     * while month 11 and day 20 stay "-11-20".
     */
    private String buildDateString() {
        String monthString = "";
        if (month < 10) {
            monthString = "0" + month;
        } else {
            monthString = "" + month;
        }
        String dayOfMonthString = "";
        if (dayOfMonth < 10) {
            dayOfMonthString = "0" + dayOfMonth;
        } else {
            dayOfMonthString = "" + dayOfMonth;
        }

        return year + "-" + monthString + "-" + dayOfMonthString;
    }
    /**
     * Restarts the type list with only the "all" entry (id -1), then appends whatever product and
     * service types the server returns.
     */
    private void loadProductTypes() {
        productTypes.clear();
        ProductTypeBean productTypeBean = new ProductTypeBean();
        productTypeBean.setId("-1");
        productTypeBean.setName("全部");
        productTypes.add(productTypeBean);

        // The reply can come before or after initFilterViews creates productTypeList, hence the
        // null check; the adapter wraps this same list, so setting it again shows the appended
        // entries.
        new BillApi().fetchProductTypes(context, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean response) {
                // When access is refused, the server's message is shown, and the lists keep only
                // what they held before the request.
                if (response.isAccess()) {
                    try {
                        productTypes.addAll(response.getArrayData(ProductTypeBean.class));
                        if (productTypeList != null) {
                            productTypeList.setAdapter(productTypeAdapter);
                        }
                        serviceTypes.addAll(response.getArrayData1(ServiceTypeBean.class));
                    } catch (JSONException e) {
                    }
                } else {
                    showToast(response.getMsgInfo());
                }
            }

            @Override
            public void onFailure(NetBaseBean error) {
                showToast(getString(R.string.server_error));
            }
        });
    }

    /**
     * Seeds the filter with today's date in the GMT+8 zone and the "all" type, wires the panel
     * controls to onClick, and builds the date picker and the type list.
     */
    private void initFilterViews() {
        Time time = new Time("GMT+8");
        time.setToNow();
        year = time.year;
        month = time.month + 1;
        dayOfMonth = time.monthDay;
        selectedProductType = "全部";

        filterPanel = findViewById(R.id.filterPanel);
        maskView = findViewById(R.id.mask);
        maskView.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.search);
        resetButton = (TextView) findViewById(R.id.reset);
        dateFilter = (LinearLayout) findViewById(R.id.dateFilter);
        typeFilter = (LinearLayout) findViewById(R.id.typeFilter);
        //初始化选择的筛选条件日期
        setFilterValue(1, String.format("%s.%s.%s", year, month, dayOfMonth));
        //初始化选择的筛选条件类型
        setFilterValue(2, selectedProductType);
        searchButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        dateFilter.setOnClickListener(this);
        typeFilter.setOnClickListener(this);
        setFilterLabels();

        dateSelector = (LinearLayout) findViewById(R.id.dateSelector);
        typeSelector = (LinearLayout) findViewById(R.id.typeSelector);

        datePicker = (DatePicker) findViewById(R.id.datePicker);
        // DatePicker takes a 0-based month, hence month - 1; its listener stores the month back as
        // month + 1 and copies the new date into the date header.
        datePicker.init(year, month - 1, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                BillListActivity.this.year = year;
                BillListActivity.this.month = month + 1;
                BillListActivity.this.dayOfMonth = dayOfMonth;
                ((TextView) dateFilter.getChildAt(1)).setText(String.format("%s.%s.%s", year, month + 1, dayOfMonth));
            }
        });

        productTypeList = (ListView) findViewById(R.id.productTypeList);
        productTypeAdapter = new ProductTypeAdapter(context, productTypes, R.layout.spinner_product_type_item);
        productTypeList.setAdapter(productTypeAdapter);
        productTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 picks the "all" entry; any choice closes the type selector and brings
                // Search back.
                selectedProductType = productTypes.get(position).getName();
                setFilterValue(2, selectedProductType);
                typeSelector.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                dateFilter.setBackgroundColor(getResources().getColor(R.color.white));
                typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * The order matters: the filter views are built last, after the pager, and together these
     * calls assign every view that onResume, dispatchKeyEvent and onClick later use.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        filterButton = (TextView) titleBar.findViewById(R.id.tv_right);
        filterButton.setText("筛选");
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening always starts from collapsed selectors; closing only hides the panel.
                if (!filterVisible) {
                    resetFilterPanels();
                    filterPanel.setVisibility(View.VISIBLE);
                    filterVisible = true;
                } else {
                    filterPanel.setVisibility(View.GONE);
                    filterVisible = false;
                }
            }
        });

        addButton = (ImageView) findViewById(R.id.addBill);
        addButton.setImageResource(R.drawable.bill_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开创建新工单页面
                // If the type request has not answered yet, the create screen gets only the "all"
                // entry and an empty service list.
                CreateBillActivity.start(BillListActivity.this, productTypes, serviceTypes);
            }
        });
        initViewPager();
        initFilterViews();
    }
    /**
     * Sets the text of a header's second child and removes that header's highlight; 1 means the
     * date header, 2 the type header, and any other number does nothing.
     */
    private void setFilterValue(int filterType, String value) {
        switch (filterType) {
            case 1:
                ((TextView) dateFilter.getChildAt(1)).setText(value);
                dateFilter.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                ((TextView) typeFilter.getChildAt(1)).setText(value);
                typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Each label is the first child of the header's first child, a LinearLayout; values sit in the
     * header's second child.
     */
    private void setFilterLabels() {
        ((TextView) ((LinearLayout) dateFilter.getChildAt(0)).getChildAt(0)).setText("创建日期");
        ((TextView) ((LinearLayout) typeFilter.getChildAt(0)).getChildAt(0)).setText("工单类型");
    }
    private ImageView addButton;

    /**
     * On key-up, Back closes an open panel and otherwise finishes the activity; every Back event,
     * down or up, returns true, so super never receives it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.setVisibility(View.GONE);
                filterVisible = false;
            } else {
                finish();
            }
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioButton tabRadioOne;
    private RadioButton tabRadioTwo;
    private RadioButton tabRadioThree;
    private RadioButton tabRadioFour;
    private int currentPage = 0;
    private ArrayList<BillListFragment> pages = new ArrayList<>();

    /**
     * Keeps tabs and pages in step both ways: a tab click sets the page without animation, and a
     * swipe checks the matching tab.
     */
    private void initViewPager() {
        pages.add(BillListFragment.newInstance("1"));
        pages.add(BillListFragment.newInstance("2"));
        pages.add(BillListFragment.newInstance("3"));
        pages.add(BillListFragment.newInstance("4"));

        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage decides which fragment Search filters; the isChecked tests skip tabs
                // that are already checked.
                currentPage = position;
                if (position == 0 && !tabRadioOne.isChecked()) {
                    tabRadioOne.setChecked(true);
                }
                if (position == 1 && !tabRadioTwo.isChecked()) {
                    tabRadioTwo.setChecked(true);
                }
                if (position == 2 && !tabRadioThree.isChecked()) {
                    tabRadioThree.setChecked(true);
                }
                if (position == 3 && !tabRadioFour.isChecked()) {
                    tabRadioFour.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        this.tabRadioOne = (RadioButton) findViewById(R.id.tabRadioOne);
        this.tabRadioTwo = (RadioButton) findViewById(R.id.tabRadioTwo);
        this.tabRadioThree = findViewById(R.id.tabRadioThree);
        this.tabRadioFour = (RadioButton) findViewById(R.id.tabRadioFour);
        this.tabRadioOne.setOnClickListener(this);
        this.tabRadioTwo.setOnClickListener(this);
        this.tabRadioThree.setOnClickListener(this);
        this.tabRadioFour.setOnClickListener(this);
        // Checks the first tab and shows page 0 at start through the shared onClick.
        this.tabRadioOne.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 3 with result code 1 is handled: the pager moves to page 0 and the
        // first fragment gets the result, whatever page was showing.
        if (requestCode == 3 && resultCode == 1) {
            if (currentPage != 0) {
                viewPager.setCurrentItem(0, false);
            }
            pages.get(0).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask:
                filterPanel.setVisibility(View.GONE);
                filterVisible = false;
                break;
            case R.id.tabRadioOne:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tabRadioTwo:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tabRadioThree:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tabRadioFour:
                viewPager.setCurrentItem(3, false);
                break;
            // Only the fragment on the current page is filtered.
            case R.id.search:
                filterPanel.setVisibility(View.GONE);
                filterVisible = false;
                String date = buildDateString();
                pages.get(currentPage).filterBills(date, selectedProductType);
                break;
            case R.id.reset:
                // Reset restores today's date and the "all" type in the fields, the picker and the
                // headers, but the list is refiltered only by Search.
                Time now = new Time("GMT+8");
                now.setToNow();
                year = now.year;
                month = now.month + 1;
                dayOfMonth = now.monthDay;
                datePicker.updateDate(year, month - 1, dayOfMonth);
                selectedProductType = "全部";
                setFilterValue(2, selectedProductType);
                searchButton.setVisibility(View.VISIBLE);
                dateSelector.setVisibility(View.GONE);
                setFilterValue(1, String.format("%s.%s.%s", year, month, dayOfMonth));
                dateFilter.setBackgroundColor(getResources().getColor(R.color.white));
                typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Tapping an open selector's header collapses everything; otherwise its selector
            // opens, the other selector and Search are hidden, and only its header is highlighted.
            // The typeFilter case mirrors this.
            case R.id.dateFilter:
                if (dateSelector.getVisibility() == View.VISIBLE) {
                    resetFilterPanels();
                    return;
                }
                searchButton.setVisibility(View.GONE);
                dateSelector.setVisibility(View.VISIBLE);
                typeSelector.setVisibility(View.GONE);
                dateFilter.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
                typeFilter.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.typeFilter:
                if (typeSelector.getVisibility() == View.VISIBLE) {
                    resetFilterPanels();
                    return;
                }
                searchButton.setVisibility(View.GONE);
                dateSelector.setVisibility(View.GONE);
                typeSelector.setVisibility(View.VISIBLE);
                dateFilter.setBackgroundColor(getResources().getColor(R.color.white));
                typeFilter.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
                break;
        }
    }

}
