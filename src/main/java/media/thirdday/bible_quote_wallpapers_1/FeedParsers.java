/*
 * Each ItemParser watches the start and end element events for its own item element, collects
 * child values into a fresh ContentValues while inside one, and hands it to the session when the
 * item closes. Subclasses only map a child element to a column; the base class adds the
 * content:encoded and dc:date extensions, Atom links and, with media support on, image links and
 * thumbnails. For every column an item keeps the first value given, so later duplicates are
 * dropped. RdfChannelParser overrides both events to read the channel title alone.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ContentValues;

import com.feeds.parsing.handlers.ElementHandler;

import org.xmlpull.v1.XmlPullParser;

import java.util.Date;
import java.util.List;

/**
 * The element handlers that read RSS 2.0, Atom and RDF (RSS 1.0) feeds into a FeedUpdateSession.
 */
public class FeedParsers {

    /**
     * Namespace URIs compared with each element's namespace; RssItemParser instead reads only
     * elements whose namespace is the empty string.
     */
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String RSS1 = "http://purl.org/rss/1.0/";
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";

    /**
     * Adds the parser with the given media support, at the end of the list, or at its start when
     * append is false.
     */
    public void addParser(final List<ElementHandler> parsers, final ItemParser parser, final boolean mediaSupport, final boolean append) {
        // Overrides whatever value the parser's constructor set.
        parser.mediaSupport = mediaSupport;
        // Index 0 puts the parser ahead of all those already in the list; size() puts it last.
        parsers.add(append ? parsers.size() : 0, parser);
    }

    private static boolean isImage(final String type) {
        // A missing type counts as not an image, so an enclosure without a type is skipped.
        return type != null && type.startsWith("image/");
    }

    /**
     * Reads the elements of one kind (an item, an entry) into entries: each child element the
     * subclass names becomes a column, media elements give media_link and thumb.
     */
    public abstract static class ItemParser implements ElementHandler<FeedUpdateSession> {

        /**
         * Package-visible so addParser and RssItemParser's constructor can set it; while it is
         * false every media branch in startElement is skipped.
         */
        boolean mediaSupport;
        private final String itemNamespace;
        private final String itemName;
        /**
         * The item being read, or null between items; while it is null every other element is
         * ignored.
         */
        private ContentValues item;

        ItemParser(final String itemNamespace, final String itemName) {
            this.itemNamespace = itemNamespace;
            this.itemName = itemName;
        }

        /** The column a child element of the item fills, or null. */
        abstract String column(String namespace, String name);

        @Override
        public void startElement(final String namespace, final String name, final XmlPullParser parser, final FeedUpdateSession session) {
            // Opening the item element again before the first one closes replaces the values
            // collected so far.
            if (itemNamespace.equals(namespace) && itemName.equals(name)) {
                item = new ContentValues();
            } else if (item != null) {
                final String url = parser.getAttributeValue(null, "url");
                final String type = parser.getAttributeValue(null, "type");
                final String rel = parser.getAttributeValue(null, "rel");
                // An Atom link with no rel or with rel="alternate" is the item's own link and is
                // stored whatever the media setting is.
                if (ATOM.equals(namespace) && "link".equals(name) && (rel == null || "alternate".equals(rel))) {
                    put("link", parser.getAttributeValue(null, "href"));
                } else if (mediaSupport && ATOM.equals(namespace) && "link".equals(name) && "enclosure".equals(rel) && isImage(type)) {
                    put("media_link", parser.getAttributeValue(null, "href"));
                } else if (mediaSupport && MEDIA.equals(namespace) && "thumbnail".equals(name)) {
                    put("thumb", url);
                } else if (mediaSupport && (MEDIA.equals(namespace) && "content".equals(name) || "enclosure".equals(name) && isImage(type))) {
                    put("media_link", url);
                }
            }
        }

        @Override
        public void endElement(final String namespace, final String name, final String text, final FeedUpdateSession session) {
            // Elements outside an item, such as the channel's own title, end here.
            if (item == null) {
                return;
            }
            if (itemNamespace.equals(namespace) && itemName.equals(name)) {
                // The finished item goes to the session, which fills in its remaining columns, and
                // item is reset so closing tags are ignored until the next item starts.
                session.addEntry(item);
                item = null;
                return;
            }
            // content:encoded and dc:date extend RSS 2.0 and RDF items alike.
            final String column = CONTENT.equals(namespace) && "encoded".equals(name) ? "content"
                    : DC.equals(namespace) && "date".equals(name) ? "pubdate" : column(namespace, name);
            // Dates TimestampUtil.parse can't read are stored as the raw text, so the column can
            // hold more than one format.
            if ("pubdate".equals(column)) {
                // Feed dates are stored in the one format that sorts as it compares.
                final Date date = TimestampUtil.parse(text);
                put(column, date != null ? TimestampUtil.format(date) : text);
            } else if (column != null) {
                put(column, text);
            }
        }

        /** The first value an item gives a column is kept. */
        private void put(final String column, final String value) {
            // A null value is skipped; for example an RSS item with two title elements keeps the
            // first one's text.
            if (value != null && !item.containsKey(column)) {
                item.put(column, value);
            }
        }
    }

    public static class RssItemParser extends ItemParser {

        public RssItemParser(final boolean mediaSupport) {
            // RSS 2.0 child elements carry no namespace, so the item element is matched with the
            // empty namespace.
            super("", "item");
            // Repeats what addParser sets, so a parser built here but not passed through addParser
            // still has its media setting.
            this.mediaSupport = mediaSupport;
        }

        @Override
        String column(final String namespace, final String name) {
            // Namespaced children end here; the base class has already picked out content:encoded
            // and dc:date before calling this.
            if (!"".equals(namespace)) {
                return null;
            }
            switch (name) {
                case "title":
                case "link":
                case "description":
                    return name;
                // pubDate is stored in the lower-case pubdate column, the one the date handling in
                // endElement looks for.
                case "pubDate":
                    return "pubdate";
                default:
                    return null;
            }
        }
    }

    public static class AtomItemParser extends ItemParser {

        public AtomItemParser() {
            super(ATOM, "entry");
        }

        @Override
        String column(final String namespace, final String name) {
            if (!ATOM.equals(namespace)) {
                return null;
            }
            switch (name) {
                case "title":
                case "summary":
                case "content":
                    return name;
                // Both map to pubdate, and put keeps the first: an entry whose published closes
                // before updated stores the published date.
                case "published":
                case "updated":
                    return "pubdate";
                default:
                    return null;
            }
        }
    }

    public static class RdfItemParser extends ItemParser {

        public RdfItemParser() {
            super(RSS1, "item");
        }

        @Override
        String column(final String namespace, final String name) {
            // RDF items get no date column from this mapping; their date comes only from dc:date
            // through the base class.
            return RSS1.equals(namespace) && ("title".equals(name) || "link".equals(name) || "description".equals(name)) ? name : null;
        }
    }

    /**
     * Reads the title of an RDF feed's channel, which becomes the channel's title.
     */
    public static class RdfChannelParser extends ItemParser {

        /**
         * True between the channel element's start and end, so only a title inside the channel
         * element is taken.
         */
        private boolean inChannel;

        public RdfChannelParser() {
            super(RSS1, "channel");
        }

        @Override
        String column(final String namespace, final String name) {
            return null;
        }

        @Override
        public void startElement(final String namespace, final String name, final XmlPullParser parser, final FeedUpdateSession session) {
            // Neither event touches the inherited item state, so this parser never adds entries.
            if (RSS1.equals(namespace) && "channel".equals(name)) {
                inChannel = true;
            }
        }

        @Override
        public void endElement(final String namespace, final String name, final String text, final FeedUpdateSession session) {
            if (RSS1.equals(namespace) && "channel".equals(name)) {
                inChannel = false;
            } else if (inChannel && RSS1.equals(namespace) && "title".equals(name)) {
                // A second title inside the channel overwrites the first, unlike the first-value
                // rule of ItemParser.put.
                session.setChannelTitle(text);
            }
        }
    }
}
