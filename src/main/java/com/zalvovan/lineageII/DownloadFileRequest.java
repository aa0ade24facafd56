/*
 * Describes one file to download, read from a split list line.
 */
package com.zalvovan.lineageII;

class DownloadFileRequest {
    public String filename;
    public long fileSize;
    public String localFilename;
    public String MD5;
    public boolean isFullpak;

    /**
     * Needs at least three tokens, and the third must parse as a long; a fourth token, if present,
     * becomes the MD5.
     */
    public void ReadFromTokens(String[] tokens) {
        this.filename = tokens[0];
        this.localFilename = tokens[1];
        this.fileSize = Long.parseLong(tokens[2]);
        if (tokens.length > 3)
        	this.MD5 = tokens[3];
    }
}
