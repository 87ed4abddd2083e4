/*
 * Stand-in for the maker's EPUB reader kept in Luban's package (top.zibin.luban), which no
 * registry serves: the metadata read from an EPUB.
 */
package top.zibin.luban.bean;

/**
 * Title, author and publisher of an EPUB; each is null when the book does not give it.
 */
public class EpubBookInfo {

    private final String mBookName;
    private final String mAuthor;
    private final String mPublisher;

    public EpubBookInfo(String bookName, String author, String publisher) {
        mBookName = bookName;
        mAuthor = author;
        mPublisher = publisher;
    }

    public String getBookName() {
        return mBookName;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getPublisher() {
        return mPublisher;
    }
}
