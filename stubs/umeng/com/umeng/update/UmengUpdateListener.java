// Stand-in for Umeng's UmengUpdateListener: receives the update check's status and response.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
