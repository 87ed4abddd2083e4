/*
 * Base for checks, where filter() returns true when the check has failed.
 */
package com.lornebex.qinghu.teacher.util.filter;

public abstract class Filter {
  public abstract boolean filter();
}
