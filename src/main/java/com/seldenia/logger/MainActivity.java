/*
 * Sample activity that shows an empty FrameLayout, sets every Logger switch and the size limit,
 * then logs one message at each of five levels.
 */
package com.seldenia.logger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qx.coach.R;

public class MainActivity extends Activity {

	private String tag = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));

		// 默认状态下，已启用控制台与文件内容输出功能
		// 如果需要关闭控制台输出
		Logger.setEnabled(true); // 启用日志功能
		Logger.setConsoleEnabled(true); // 启用控制台输出功能
		Logger.setFileEnabled(true); // 启用文件输出功能
		// 10485760 bytes, the same value as Logger's default.
		Logger.setMaxFileSize(1024 * 1024 * 10); // 设置文件最大字节长度
		Logger.info(tag, "输出日志内容测试1"); // 输出普通信息日志
		Logger.error(tag, "输出日志内容测试1"); // 输出错误信息日志
		Logger.verbose(tag, "输出日志内容测试1"); // 输出详细信息日志
		Logger.debug(tag, "输出日志内容测试1"); // 输出调试信息日志
		Logger.warn(tag, "输出日志内容测试1"); // 输出警告信息日志
	}
}
