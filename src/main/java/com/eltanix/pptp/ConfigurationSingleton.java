/*
 * Keeps the language as a process-wide code that screens read; the first getInstance call builds
 * it, and synchronized makes concurrent callers share one object.
 */
package com.eltanix.pptp;

/**
 * The language chosen on the splash screen: 1 Polish (the default), 2 English.
 */
public class ConfigurationSingleton {

	private static ConfigurationSingleton instance;
	private int lang = 1;

	public static synchronized ConfigurationSingleton getInstance() {
		if (instance == null)
			instance = new ConfigurationSingleton();
		return instance;
	}

	public int getLang() {
		return lang;
	}

	/**
	 * "en" chooses English, "pl" Polish.
	 */
	public void setLang(String lang) {
		// Any other value, null included, gives Polish.
		this.lang = "en".equals(lang) ? 2 : 1;
	}
}
