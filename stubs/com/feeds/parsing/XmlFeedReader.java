package com.feeds.parsing;

import android.util.Xml;

import com.feeds.parsing.handlers.ElementHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the feed reader library (no registry here serves it): reads a feed with Android's
 * namespace-aware XmlPullParser and hands each element to the handlers. Clearing {@link #running}
 * stops a parse at the next element.
 */
public class XmlFeedReader<T> {

    public volatile boolean running = true;

    private final ElementHandler[] handlers;

    public XmlFeedReader(final ElementHandler[] handlers) {
        this.handlers = handlers;
    }

    @SuppressWarnings("unchecked")
    public void parse(final InputStream in, final T target) throws FeedParseException, IOException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            final Deque<StringBuilder> texts = new ArrayDeque<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && running; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    texts.push(new StringBuilder());
                    for (final ElementHandler handler : handlers) {
                        handler.startElement(parser.getNamespace(), parser.getName(), parser, target);
                    }
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    final String text = texts.pop().toString().trim();
                    for (final ElementHandler handler : handlers) {
                        handler.endElement(parser.getNamespace(), parser.getName(), text, target);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new FeedParseException(e.getMessage(), e);
        }
    }
}
