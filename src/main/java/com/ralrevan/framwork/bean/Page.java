package com.ralrevan.framwork.bean;

/**
 * The paged reply {page, pageSize, totalItems, result}; the same class as base's Page.
 */
public class Page<T> extends com.ralrevan.base.model.Page<T> {
}
