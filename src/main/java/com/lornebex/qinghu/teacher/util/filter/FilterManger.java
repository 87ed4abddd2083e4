package com.lornebex.qinghu.teacher.util.filter;

/**
 * Runs filters: true means the filter rejected, and has already said why.
 */
public class FilterManger {

    private static final FilterManger INSTANCE = new FilterManger();

    public static FilterManger instance() {
        return INSTANCE;
    }

    public boolean filter(Filter filter) {
        return filter.filter();
    }
}
