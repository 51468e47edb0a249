// Stand-in for Umeng's UpdateResponse: the latest version, its change log and download address.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
