/*
 * Resolves named settings from a static Properties table that is filled with built-in defaults
 * once, at class load. getProperty looks first at JVM system properties, then at the table, then
 * at a "<name>.fallback" entry that names another system property, and last at the caller's
 * fallback. If reading system properties is denied, it returns the caller's fallback. Every result
 * passes through resolveReferences, which expands a {key} by calling getProperty again, so
 * references can nest.
 */
package com.garvario.util;

import java.security.AccessControlException;
import java.util.Properties;

public class AppConfig {
	/**
	 * Holds the built-in defaults; the static block runs initProperties before any lookup, so
	 * getProperty reads this without a null check.
	 */
	private static Properties properties;

	static {
		initProperties();
	}

	public static String getProperty(String name) {
		return getProperty(name, null);
	}

	public static String getProperty(String name, String fallbackValue) {
		String value;
		try {
			// A non-null fallbackValue comes back here whenever the system property is unset, so
			// the table and the .fallback step are reached only when fallbackValue is null.
			value = System.getProperty(name, fallbackValue);
			if (value == null) {
				value = properties.getProperty(name);
			}
			if (value == null) {
				// The .fallback entry holds the name of another system property, which is read
				// with no default; no key set in initProperties ends in .fallback.
				String fallback = properties.getProperty(name + ".fallback");
				if (fallback != null) {
					value = System.getProperty(fallback);
				} else {
					value = fallbackValue;
				}
			}
		} catch (AccessControlException ace) {
			// no permission to read system properties
			value = fallbackValue;
		}
		return resolveReferences(value);
	}

	/**
	 * Each call replaces the table with a fresh one that holds only these defaults.
	 */
	static void initProperties() {
		properties = new Properties();
		properties.setProperty("garvario.oauth.consumerKey",
						"YOUR_CONSUMER_KEY");
		properties
				.setProperty("garvario.oauth.consumerSecret",
						"YOUR_CONSUMER_SECRET");
		properties.setProperty("garvario.oauth.consumerSinaKey",
						"YOUR_SINA_APP_KEY");
		properties
				.setProperty("garvario.oauth.consumerSinaSecret",
						"YOUR_SINA_APP_SECRET");
		properties.setProperty("garvario.oauth.consumerSinaCallback",
				"http://sns.whalecloud.com/sina2/callback");
		properties.setProperty("garvario.oauth.consumerSinaToken",
				"https://api.weibo.com/oauth2/access_token");
		properties.setProperty("garvario.oauth.consumerSinaAuthorize",
				"https://api.weibo.com/oauth2/authorize");
		
		properties
		.setProperty("garvario.oauth.consumerQQKey",
						"YOUR_QQ_APP_ID");
		properties
				.setProperty("garvario.oauth.consumerQQSecret",
						"YOUR_QQ_APP_SECRET");
		properties.setProperty("garvario.oauth.consumerQQCallback",
				"http://www.qq.com");
		properties.setProperty("garvario.oauth.consumerQQToken",
				"https://graph.z.qq.com/moc2/token");
		properties.setProperty("garvario.oauth.consumerQQAuthorize",
				"https://graph.z.qq.com/moc2/authorize");
		properties.setProperty("garvario.oauth.consumerQQScope",
				"add_t,add_pic_t,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_simple_userinfo,add_share,check_page_fans");
		properties
		.setProperty("garvario.bdmkey",
						"YOUR_BAIDU_MAP_KEY");
		properties
		.setProperty("garvario.mscid",
						"YOUR_MSC_APP_ID");
	}

	/**
	 * Each getter passes no fallback, so it returns the system property of that name when it is
	 * set and the built-in value otherwise.
	 */
	public static String getQqKey() {
		return AppConfig.getProperty("garvario.oauth.consumerQQKey");
	}

	// replaces the first {key} with the value of that property, then resolves again if anything changed
	private static String resolveReferences(String value) {
		String resolved = value;
		if (value != null) {
			int start = value.indexOf("{", 0);
			if (-1 != start) {
				int end = value.indexOf("}", start);
				// There must be at least one character between the braces, so "{}" is left as is,
				// and only the first "{" is examined. For "a{x}b" with x set to "1" the result is
				// "a1b", and an unknown key is concatenated as the text null.
				if (end > start + 1) {
					String key = value.substring(start + 1, end);
					if (key.length() > 0) {
						resolved = value.substring(0, start)
								+ AppConfig.getProperty(key)
								+ value.substring(end + 1);
					}
				}
			}
			// Recursion stops once a pass changes nothing; a replacement that contains another
			// {key} is expanded on the next pass.
			if (!resolved.equals(value)) {
				resolved = resolveReferences(resolved);
			}
		}
		return resolved;
	}

	public static String getQqSecret() {
		return AppConfig.getProperty("garvario.oauth.consumerQQSecret");
	}

	public static String getSinaKey() {
		return AppConfig.getProperty("garvario.oauth.consumerSinaKey");
	}

	public static String getSinaSecret() {
		return AppConfig.getProperty("garvario.oauth.consumerSinaSecret");
	}

	public static String getSinaCallback() {
		return AppConfig.getProperty("garvario.oauth.consumerSinaCallback");
	}

	public static String getSinaToken() {
		return AppConfig.getProperty("garvario.oauth.consumerSinaToken");
	}
	
	public static String getSinaAuthorize() {
		return AppConfig.getProperty("garvario.oauth.consumerSinaAuthorize");
	}
	
	public static String getQqCallback() {
		return AppConfig.getProperty("garvario.oauth.consumerQQCallback");
	}

	public static String getQqToken() {
		return AppConfig.getProperty("garvario.oauth.consumerQQToken");
	}
	
	public static String getQqAuthorize() {
		return AppConfig.getProperty("garvario.oauth.consumerQQAuthorize");
	}

	public static String getQqScope() {
		return AppConfig.getProperty("garvario.oauth.consumerQQScope");
	}

	public static String getConsumerKey() {
		return AppConfig.getProperty("garvario.oauth.consumerKey");
	}
	
	public static String getConsumerSecret() {
		return AppConfig.getProperty("garvario.oauth.consumerSecret");
	}

	public static String getBaiduMapKey() {
		return AppConfig.getProperty("garvario.bdmkey");
	}
}
