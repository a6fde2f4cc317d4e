/*
 * Holds one page of a paged list together with its paging numbers. transform carries the paging
 * numbers of a page over to a list of another element type.
 */
package com.galrenex.basic.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged cloud list.
 */
public class QuecPageResponse<T> implements Serializable {

    private List<T> list;
    private int total;
    private int pageSize;
    private int pageNum;
    private int pages;

    /** Wraps a new list in the paging info of another page. */
    public static <T> QuecPageResponse<T> transform(QuecPageResponse<?> page, List<T> newList) {
        // Only the list is replaced; total, pageSize, pageNum and pages are copied unchanged from
        // the source page.
        QuecPageResponse<T> result = new QuecPageResponse<>();
        result.setList(newList);
        result.setTotal(page.getTotal());
        result.setPageSize(page.getPageSize());
        result.setPageNum(page.getPageNum());
        result.setPages(page.getPages());
        return result;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Page numbers count from 1, so 0 or any negative pageNum also counts as the first page.
     */
    public boolean isFirstPage() {
        return pageNum <= 1;
    }

    /**
     * With pageNum 2 and pages 3 this is true; with pages 0, as on an empty list, it is false for
     * any pageNum of 0 or more.
     */
    public boolean hasMore() {
        return pageNum < pages;
    }
}
