/*
 * Builds a request signature and returns null when token or nonce is blank. Otherwise it sorts
 * token, nonce, timestamp and any non-blank appSecret, joins them and returns their upper-case MD5
 * from HashUtil.md5.
 */
package com.rendatro.security;

import com.rendatro.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignUtil {



	public static String sign(String appSecret, String token, String timestamp,
			String nonce) {
		String nodeStr = null;
		if (StringUtil.isBlank(token) || StringUtil.isBlank(nonce))
			return nodeStr;
		List<String> list = new ArrayList<String>();
		list.add(token);
		list.add(nonce);
		if (!StringUtil.isBlank(appSecret))
			list.add(appSecret);
		list.add(timestamp);
		// Sorting makes the result independent of argument order; "b", "a", "c" always join as
		// "abc".
		Collections.sort(list);
		
		StringBuilder sb= new StringBuilder();
		for(int i=0;i<list.size();i++){
			sb.append(list.get(i));
		}
		try {
			nodeStr = HashUtil.md5(sb.toString());
		} catch (Exception e) {
			// If hashing throws, nodeStr stays null and null is returned.
			e.printStackTrace();
		}
		list.clear();
		return nodeStr;

	}
}
