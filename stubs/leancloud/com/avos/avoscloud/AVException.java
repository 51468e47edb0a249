// Stand-in for the LeanCloud SDK's AVException: the error handed to save callbacks.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message) {
        super(message);
    }
}
