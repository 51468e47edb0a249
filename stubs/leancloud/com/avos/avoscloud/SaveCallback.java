// Stand-in for the LeanCloud SDK's SaveCallback: told when a background save ends (null = saved).
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
