/*
 * Binds and unbinds the device's push alias. Action 2 sets the alias (an empty one only removes
 * the current alias), action 3 removes the given alias, or else the alias set last. Each request carries a sequence number
 * from the shared counter, which is only logged. The alias set last is kept for the process, so a
 * later delete knows which alias to remove.
 */
package com.qx.coach.push;

import android.content.Context;
import android.text.TextUtils;

import com.qx.coach.utils.LogUtil;

public class PushManager {

	public static final int ACTION_SET = 2;
	public static final int ACTION_DELETE = 3;
	public static int sequence = 1;

	private static PushManager instance;
	private String currentAlias;

	public static class PushMessage {
		public int action;
		public String alias;
		public boolean isAliasAction;
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public synchronized void handleAction(Context context, int sequence, PushMessage message) {
		LogUtil.logDebug("PushManager", "sequence:" + sequence + ",action:" + message.action + ",alias:" + message.alias);
		if (!message.isAliasAction) {
			return;
		}
		if (message.action == ACTION_SET) {
			if (currentAlias != null && !currentAlias.equals(message.alias)) {
				PushHelper.deleteAlias2(context, currentAlias);
				currentAlias = null;
			}
			if (!TextUtils.isEmpty(message.alias)) {
				PushHelper.addAlias2(context, message.alias);
				currentAlias = message.alias;
			}
		} else if (message.action == ACTION_DELETE) {
			PushHelper.deleteAlias2(context, TextUtils.isEmpty(message.alias) ? currentAlias : message.alias);
			if (TextUtils.isEmpty(message.alias) || message.alias.equals(currentAlias)) {
				currentAlias = null;
			}
		}
	}
}
