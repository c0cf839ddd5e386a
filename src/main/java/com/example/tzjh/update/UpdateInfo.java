/*
 * Plain holder for the update document's version, description and download url, filled by
 * VersionUntils.getUpdateInfo.
 */
package com.example.tzjh.update;

/**
 * 服务器上的更新信息：版本号、更新说明、安装包下载地址
 */
public class UpdateInfo {
	/**
	 * Each field starts as an empty string, so a tag missing from the document reads back as ""
	 * rather than null.
	 */
	private String version = "";
	private String description = "";
	private String url = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
