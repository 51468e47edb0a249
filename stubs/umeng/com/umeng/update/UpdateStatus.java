// Stand-in for Umeng's UpdateStatus: the status codes an update check answers with.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
}
