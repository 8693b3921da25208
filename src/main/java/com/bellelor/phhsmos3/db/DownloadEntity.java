package com.bellelor.phhsmos3.db;

import java.io.Serializable;

/**
 * A target's downloaded package, one row per identify id: where it is unpacked, its url and its
 * status (0 downloaded, 2 downloading).
 */
public class DownloadEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String path;
    private String url;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
