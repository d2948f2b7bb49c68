/*
 * Carries the app update info: the version name, the download link and a string flag saying
 * whether the update is forced.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class ApkVerConfig implements Serializable {
	/**强制更新*/
	public static final String IS_ENFORCED="1";
	private String version_name;
	private String download_link;
	/**
	 * The flag is kept as text, so it must be compared with IS_ENFORCED using equals, not as a
	 * number.
	 */
	private String enforced_update;
	public ApkVerConfig() {
		super();
	}
	
	public String getDownload_link() {
		return download_link;
	}
	public void setDownload_link(String download_link) {
		this.download_link = download_link;
	}
	public String getEnforced_update() {
		return enforced_update;
	}
	public void setEnforced_update(String enforced_update) {
		this.enforced_update = enforced_update;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	
}
