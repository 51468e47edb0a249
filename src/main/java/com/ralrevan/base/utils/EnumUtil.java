/*
 * Groups int constants for container kinds, 0 for none through 4, used as plain ints.
 */
package com.ralrevan.base.utils;

public class EnumUtil {
    public static class CONTAINER_MODEL {
        public static final int NULL = 0;
        public static final int SCROLLVIEW = 1;
        public static final int LISTVIEW = 2;
        public static final int WEBVIEW = 3;
        public static final int FRAME = 4;

    }
}
