/*
 * Stand-in for the maker's image picker (com.dics.imgselector.matisse), which no registry serves:
 * the base of the rules a picked file must meet.
 */
package com.dics.imgselector.matisse.filter;

/**
 * A rule on picked files, added with SelectionCreator.addFilter. The stand-in picker hands the
 * choice to the system's document picker and applies no rules.
 */
public abstract class Filter {
}
