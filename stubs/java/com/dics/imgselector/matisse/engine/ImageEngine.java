/*
 * Stand-in for the maker's image picker (com.dics.imgselector.matisse), which no registry serves:
 * the image loader a picker draws its thumbnails with.
 */
package com.dics.imgselector.matisse.engine;

/**
 * The loader given with SelectionCreator.imageEngine. The stand-in picker draws no thumbnails of
 * its own (the system's document picker does).
 */
public interface ImageEngine {
}
