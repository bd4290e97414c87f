/*
 * Static helpers for the coach app's views and requests: an age in whole years from a yyyy-MM-dd
 * birthday, AES encryption of a JSON object's text, drawable lookup by name, and Universal Image
 * Loader calls that differ in caching, placeholders and URL handling. bindVoiceBackground builds
 * on getDrawableId to pick a voice item's background. The image methods need the ImageLoader
 * singleton configured before they run.
 */
package com.qx.coach.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.util.AesUtil;
import com.qx.coach.R;
import com.qx.coach.bean.VoiceBean;

import app.config.ApiConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppUtils {

	/**
	 * 根据生日计算年龄
	 * @param time 生日
	 * @return 年龄
	 */
	public static int getAgeFromDate(String time){
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		int age = 0;
		// The placeholder "0000-00-00" returns 0 without being parsed.
		if("0000-00-00".equals(time)){
			return age;
		}
		try {
			Date date = formatter.parse(time);
			Date now = new Date() ;
			long l=now.getTime()-date.getTime();
			// Whole elapsed days plus one, divided by 365. For example, 3,650 elapsed days gives
			// day 3651 and age 3651 / 365 = 10. Text that fails to parse leaves age at 0.
			long day=l/(24*60*60*1000)+1;
			age = (int) day / 365;
		
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return age;
	}
	
	/**
	 * 对json对象的字符串进行加密
	 */
	public static String encryptJson(JSONObject obj) {
	    String jsonStr = obj.toString();
	    // Encrypts the compact JSON text through AesUtil, using the secret key from ApiConfig.
	    String key = ApiConfig.AppKeys.secretKey;
	    return AesUtil.encrypt(jsonStr, key);
	}

	//通过drawable名字字符串获取drawable中的id
	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}
	
	public static void loadImage(String url, ImageView imageView, int defaultResID) {
		// Memory cache is off and disk cache is on. The loading drawable shows first, and
		// defaultResID replaces an empty or failed URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				  .showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(defaultResID)
				.showImageOnFail(defaultResID)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	
	public static void loadServerImage(String url, ImageView imageView, int defaultResID) {
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				  .showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(defaultResID)
				.showImageOnFail(defaultResID)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// url is a path relative to the image server host, which is prepended here. Memory and
		// disk caching are both on.
		ImageLoader.getInstance().displayImage("http://img.coach.example/" + url, imageView, build);
	}
	
	public static void loadServerImageWithResource(String url, ImageView imageView, int resID) {
		// Same as loadServerImage, except resID is also the loading placeholder.
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				.showImageOnLoading(resID)
				.showImageForEmptyUri(resID)
				.showImageOnFail(resID)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage("http://img.coach.example/" + url, imageView, build);
	}
	
	public static void loadLocalImage(String url, ImageView imageView, int defaultResID) {
		String imageUrl = ImageDownloader.Scheme.FILE.wrap(url);
		DisplayImageOptions build = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultResID)
				.showImageOnFail(defaultResID)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, build);
		LogUtil.logError("MY load image ", url);
	}
	
	/**
	 * 绑定语音背景
	 *
	 * @param context
	 * @param tvVoiceBg
	 * @param voiceBean
	 */
	public static void bindVoiceBackground(Context context, TextView tvVoiceBg, VoiceBean voiceBean) {
		// Items with isTemp == 1 show only a drawable named by their tempCode, and any tempCode
		// containing "k3_dg" uses the single "k3_dg" drawable. getIdentifier returns 0 for an
		// unknown name, and a resource of 0 clears the background.
		if (voiceBean.getIsTemp() == 1) {
			tvVoiceBg.setText("");
			if (voiceBean.getTempCode().contains("k3_dg")) {
				tvVoiceBg.setBackgroundResource(getDrawableId(context, "k3_dg"));
			} else {
				tvVoiceBg.setBackgroundResource(getDrawableId(context, voiceBean.getTempCode()));
			}
		} else {
			tvVoiceBg.setBackgroundResource(getDrawableId(context, "new_voice_bg"));
			// Other items get the generic background plus the first two characters of the title. A
			// four-character title shows only its first two characters, while a title of 0 or 1
			// characters is shown whole.
			String title = voiceBean.getTitle().length() > 1 ? voiceBean.getTitle().substring(0, 2) : voiceBean.getTitle();
			tvVoiceBg.setText(title);
		}
	}
}
