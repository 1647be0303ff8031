/*
 * Holds one version-status answer; its public fields are filled by name when deserialized.
 */
package com.welsavex.vcard.module.upgrade;

/**
 * The version status the server answers, read by Gson: upgrade 1 up to date, 2 optional, 3 mandatory.
 */
public class AppUpgradeInfo {
	public int upgrade;
	public String desc;
	public String latestVersion;
	public String downloadUrl;
}
