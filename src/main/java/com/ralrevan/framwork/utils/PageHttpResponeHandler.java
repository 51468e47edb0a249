/*
 * Callback base for a paged HTTP result, receiving status code, headers and the parsed Page.
 */
package com.ralrevan.framwork.utils;

import com.ralrevan.framwork.bean.Page;

import org.apache.http.Header;

public abstract class PageHttpResponeHandler<T> {
    
    public PageHttpResponeHandler() {
    }
    
    public abstract void onSuccess(int statusCode, Header[] headers, Page<T> page);
}
