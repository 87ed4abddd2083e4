package com.lornebex.qinghu.teacher.net.response;

/**
 * Where a page stands in a paged list. indexPage counts from 1.
 */
public class Paging {
    public boolean isFirstPage;
    public boolean isLastPage;
    public int indexPage;

    @Override
    public String toString() {
        return "Paging{isFirstPage=" + isFirstPage + ", isLastPage=" + isLastPage + ", indexPage=" + indexPage + '}';
    }
}
