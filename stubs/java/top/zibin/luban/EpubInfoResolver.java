/*
 * Stand-in for the maker's EPUB reader kept in Luban's package (top.zibin.luban), which no
 * registry serves: reads an EPUB's metadata for real.
 */
package top.zibin.luban;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import top.zibin.luban.bean.EpubBookInfo;

/**
 * Opens the EPUB (a zip), finds the package document through META-INF/container.xml and reads
 * its Dublin Core title, creator and publisher:
 * EpubInfoResolver.getInstance().initWithEpubFile(path).startResolver().
 */
public class EpubInfoResolver {

    private static final String CONTAINER = "META-INF/container.xml";
    private static final String CONTAINER_NS = "urn:oasis:names:tc:opendocument:xmlns:container";
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";

    private static final EpubInfoResolver INSTANCE = new EpubInfoResolver();

    private String mPath;

    private EpubInfoResolver() {
    }

    public static EpubInfoResolver getInstance() {
        return INSTANCE;
    }

    public EpubInfoResolver initWithEpubFile(String path) {
        mPath = path;
        return this;
    }

    /**
     * null when the file is not a readable EPUB.
     */
    public EpubBookInfo startResolver() {
        try (ZipFile zip = new ZipFile(mPath)) {
            Document container = parse(zip, CONTAINER);
            if (container == null) {
                return null;
            }
            NodeList rootFiles = container.getElementsByTagNameNS(CONTAINER_NS, "rootfile");
            if (rootFiles.getLength() == 0) {
                return null;
            }
            Document opf = parse(zip, ((Element) rootFiles.item(0)).getAttribute("full-path"));
            if (opf == null) {
                return null;
            }
            return new EpubBookInfo(dublinCore(opf, "title"), dublinCore(opf, "creator"),
                    dublinCore(opf, "publisher"));
        } catch (Exception e) {
            return null;
        }
    }

    private static Document parse(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        try (InputStream in = zip.getInputStream(entry)) {
            return builder.parse(in);
        }
    }

    /**
     * The trimmed text of the first dc:NAME element, or null.
     */
    private static String dublinCore(Document opf, String name) {
        NodeList nodes = opf.getElementsByTagNameNS(DC_NS, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
