package com.lornebex.qinghu.teacher.util.filter;

/**
 * Several inputs checked in a row, each for empty and then for format. The first rejection
 * stops the rest, so only one toast appears.
 */
public class InputFilters extends Filter {

    private boolean isMatch;

    public InputFilters phoneFilter(String phone) {
        return check(new PhoneFilter(), phone);
    }

    public InputFilters verifyCodeFilter(String code) {
        return check(new VerifyCodeFilter(), code);
    }

    public InputFilters passwordFilter(String password) {
        return check(new PasswordFilter(), password);
    }

    private InputFilters check(InputFilter inputFilter, String text) {
        if (!isMatch) {
            isMatch = inputFilter.emptyFilter(text).formatFilter(text).filter();
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
