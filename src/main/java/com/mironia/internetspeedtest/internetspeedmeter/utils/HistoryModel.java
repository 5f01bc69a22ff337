package com.mironia.internetspeedtest.internetspeedmeter.utils;

import java.io.Serializable;

/**
 * One saved speed test result. Serializable, so it travels to DetailActivity in an Intent.
 * time holds epoch milliseconds as a decimal string.
 */
public class HistoryModel implements Serializable {
    /**
     * The row id in the history table, the key that deleteHistory takes.
     */
    int id;
    /**
     * No setters: values are fixed once built. They are raw strings without units. For example,
     * time "1700000000000" shows as 14/11/23 10:13 PM in UTC.
     */
    String time, ping, download, upload, ispName, hostLocation;

    public HistoryModel(int id, String time, String ping, String download, String upload, String ispName, String hostLocation) {
        this.id = id;
        this.time = time;
        this.ping = ping;
        this.download = download;
        this.upload = upload;
        this.ispName = ispName;
        this.hostLocation = hostLocation;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getPing() {
        return ping;
    }

    public String getDownload() {
        return download;
    }

    public String getUpload() {
        return upload;
    }

    public String getIspName() {
        return ispName;
    }

    public String getHostLocation() {
        return hostLocation;
    }
}
