/*
 * Checked exception that carries the failed file's name and status, both also written into its
 * message.
 */
package com.zalvovan.lineageII;

class DownloadException extends Exception {
	public DownloadFileStatus.Status status;
	public String downloadingFile;
	DownloadException(String filename, DownloadFileStatus.Status status) {
		super("Exception occured while downloading: " + filename + " / " + status.toString());
		this.status = status;
		this.downloadingFile = filename;
	}
}
