/*
 * Callbacks the host application supplies: its client ID, a member info lookup, and IM login and
 * logout.
 */
package com.ralrevan.avoscloud;

import android.os.Handler;

public interface AVIMApplicationInterface {
    // 获取用户ID
    public String getClientID();

    // 获取目标对象信息
    public void getTargetMemberInfo(String targetClientID, Handler.Callback callback);

    public void imLogin();

    public void imLogout();
}
