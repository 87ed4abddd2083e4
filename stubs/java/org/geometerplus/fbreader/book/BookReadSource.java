/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: the
 * names of the sources a book is read from.
 */
package org.geometerplus.fbreader.book;

/**
 * Where the reader takes a book's text from.
 */
public class BookReadSource {

    /**
     * The text of the book's EPUB file.
     */
    public static final String EpubText = "EpubText";
}
