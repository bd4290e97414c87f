/*
 * Displays per-lesson prices for two courses, with three values each. The school's price bean
 * arrives as a Serializable extra, and its course strings are parsed with
 * PriceForOneClassBean.createBeanFromString. A float ratio is then picked from the bean by the
 * coach's level. The prices shown come from the coach's own cached config when it holds a course-2
 * price, and otherwise from the school bean.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.PriceForOneClassBean;
import com.qx.coach.bean.PriceForSchoolBean;
import com.qx.coach.utils.LogUtil;

/**
 * 设置教学费用，用于显示
 */
public class PlanSetTrainPriceActivity extends BaseActivity {

	private TextView course2DayView;
	private TextView course2NightView;
	private TextView course2WeekView;

	private TextView course3DayView;
	private TextView course3NightView;
	private TextView course3WeekView;

	/**
	 * Kept for the whole screen because the level ratios and both course price strings are read
	 * from it.
	 */
	private PriceForSchoolBean schoolPrice;
	private PriceForOneClassBean course2Price;
	private PriceForOneClassBean course3Price;

	/**
	 * The values actually shown: the coach's own prices when saved, otherwise fresh beans parsed
	 * again from the school's strings.
	 */
	private PriceForOneClassBean myCourse2Price;
	private PriceForOneClassBean myCourse3Price;

	private Button cancelButton;
	private Button confirmButton;
	private TitleBar titleBar;

	private Context context;

	/**
	 * The bean travels as a Serializable extra, matching the getSerializableExtra read in
	 * onCreate.
	 */
	public static void start(Activity act, PriceForSchoolBean price) {
		Intent mIntent = new Intent(act, PlanSetTrainPriceActivity.class);
		mIntent.putExtra("price", price);
		act.startActivity(mIntent);

	}

	private void initViews() {

		titleBar = findViewById(R.id.title_bar);
		titleBar.setActivity(this);
		course2DayView = findViewById(R.id.course_2_price_day_view);
		course2NightView = findViewById(R.id.course_2_price_night_view);
		course2WeekView = findViewById(R.id.course_2_price_week_view);

		course3DayView = findViewById(R.id.course_3_price_day_view);
		course3NightView = findViewById(R.id.course_3_price_night_view);
		course3WeekView = findViewById(R.id.course_3_price_week_view);

		cancelButton =  findViewById(R.id.cancel_button);
		confirmButton =  findViewById(R.id.submit_button);
	}
    /**
     * Set in onCreate to the school's ratio for the coach's level.
     */
    private int floatRatio;
	/**
	 * getD, getN and getW go into the day, night and week views respectively, each as a plain
	 * number through String.valueOf.
	 */
	private void showCourse2Prices(PriceForOneClassBean course2Price) {
		course2DayView.setText(String.valueOf(course2Price.getD()));
		course2NightView.setText(String.valueOf(course2Price.getN()));
		course2WeekView.setText(String.valueOf(course2Price.getW()));
	}

	private void showCourse3Prices(PriceForOneClassBean course3Price) {
		course3DayView.setText(String.valueOf(course3Price.getD()));
		course3NightView.setText(String.valueOf(course3Price.getN()));
		course3WeekView.setText(String.valueOf(course3Price.getW()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_plan_set_train_price);
		initViews();

		// Without the extra, every view keeps its layout text and nothing is parsed.
		if (getIntent().getSerializableExtra("price") != null) {
			
			schoolPrice = (PriceForSchoolBean) getIntent().getSerializableExtra("price");
			

			course2Price = PriceForOneClassBean.createBeanFromString(schoolPrice.getMpPriceCourse2());
			course3Price = PriceForOneClassBean.createBeanFromString(schoolPrice.getMpPriceCourse3());

            // levelCd 1 to 5 selects the matching ratio; any other level, for example 0, uses the
            // level-1 ratio.
            int levelCd = AppPrefs.getLogin(context).getLevelCd();
            switch (levelCd) {
                case 1:
                    floatRatio = schoolPrice.getFloatRatioLevel1();
                    break;
                case 2:
                    floatRatio = schoolPrice.getFloatRatioLevel2();
                    break;
                case 3:
                    floatRatio = schoolPrice.getFloatRatioLevel3();
                    break;
                case 4:
                    floatRatio = schoolPrice.getFloatRatioLevel4();
                    break;
                case 5:
                    floatRatio = schoolPrice.getFloatRatioLevel5();
                    break;
                default:
                    floatRatio = schoolPrice.getFloatRatioLevel1();
                    break;
            }
			// 已有自己的价格时显示自己的价格，否则显示驾校的价格
			if(AppPrefs.getCoachCfg(context).getMpPriceCourse2() != null && !AppPrefs.getCoachCfg(context).getMpPriceCourse2().isEmpty()) {
				// Only a non-empty course-2 string leads into this branch; course 3 is then also
				// taken from the coach config, whatever it holds.
				LogUtil.logDebug("PlanSetTrainPriceActivity", "MY PRICE IS  " + AppPrefs.getCoachCfg(context));
				myCourse2Price = PriceForOneClassBean.createBeanFromString(AppPrefs.getCoachCfg(context).getMpPriceCourse2());
				myCourse3Price = PriceForOneClassBean.createBeanFromString(AppPrefs.getCoachCfg(context).getMpPriceCourse3());
			}else {
				myCourse2Price = PriceForOneClassBean.createBeanFromString(schoolPrice.getMpPriceCourse2());
				myCourse3Price = PriceForOneClassBean.createBeanFromString(schoolPrice.getMpPriceCourse3());
			}
			// Both courses are filled from the source chosen in the same branch, so coach and
			// school prices are never mixed on screen.
			showCourse2Prices(myCourse2Price);
			showCourse3Prices(myCourse3Price);
		}
	}
}
