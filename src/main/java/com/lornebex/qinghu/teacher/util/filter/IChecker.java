/*
 * Declares one password check that returns a boolean result.
 */
package com.lornebex.qinghu.teacher.util.filter;

public interface IChecker {
    boolean checkPassword(String password);
}
