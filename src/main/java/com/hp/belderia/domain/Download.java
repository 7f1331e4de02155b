package com.hp.belderia.domain;

/**
 * One download as reported to IDownloadManager.DownloadListener. The manager hands listeners a
 * copy (the copy constructor), so a listener never sees the live object change under it.
 * Status: 1 pending, 2 in progress, 3 completed, 4 failed, 5 aborted.
 */
public class Download {

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_PROGRESS = 2;
	public static final int STATUS_COMPLETED = 3;
	public static final int STATUS_FAIL = 4;
	public static final int STATUS_ABORT = 5;

	private String url;
	private String uuid;
	private String path;
	private int status;
	/** Percent done, 0..100. */
	private int progress;
	private String error;
	/**
	 * Bytes received so far, counted against contentLen.
	 */
	private long downloadLen;
	private long contentLen;
	private String mimeType;
	private byte[] checkHeader;

	/**
	 * Status starts at 0, which is none of the STATUS_ values, until one is set.
	 */
	public Download(String url) {
		this.url = url;
	}

	/**
	 * The strings are immutable and can be shared, so only checkHeader needs its own copy.
	 */
	public Download(Download other) {
		this.url = other.url;
		this.uuid = other.uuid;
		this.path = other.path;
		this.status = other.status;
		this.progress = other.progress;
		this.error = other.error;
		this.downloadLen = other.downloadLen;
		this.contentLen = other.contentLen;
		this.mimeType = other.mimeType;
		// Copies the bytes, so a change to the listener's array can't reach the live download.
		this.checkHeader = other.checkHeader == null ? null : other.checkHeader.clone();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public long getDownloadLen() {
		return downloadLen;
	}

	public void setDownloadLen(long downloadLen) {
		this.downloadLen = downloadLen;
	}

	public long getContentLen() {
		return contentLen;
	}

	public void setContentLen(long contentLen) {
		this.contentLen = contentLen;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public byte[] getCheckHeader() {
		return checkHeader;
	}

	public void setCheckHeader(byte[] checkHeader) {
		this.checkHeader = checkHeader;
	}
}
