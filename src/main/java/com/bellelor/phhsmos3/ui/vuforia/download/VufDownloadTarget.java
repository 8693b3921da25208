/*
 * Holds one download's source url, destination path, the byte counts a task updates while reading,
 * and a status that stays STATUS_FAIL until a download succeeds.
 */
package com.bellelor.phhsmos3.ui.vuforia.download;

import java.io.Serializable;

/**
 * class for download target
 */
public class VufDownloadTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_DOWNLOADING = 2;

    public String identifyId;
    public String url;
    public String path;
    public long downloadedBytes;
    public long contentLength;

    public int status = STATUS_FAIL;
}
