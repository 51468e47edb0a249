package com.ralrevan.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged reply: the page number, its size, the total count and the page's items.
 */
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 3196372574628523421L;

    private int page;
    private int pageSize;
    private int totalItems;
    private List<T> result;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
