package com.feeds.parsing.handlers;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the feed reader library's element handler (no registry here serves that library).
 * The reader hands every element to each handler: its start, with the parser positioned on the
 * start tag for attributes, and its end, with the element's own text.
 */
public interface ElementHandler<T> {

    void startElement(String namespace, String name, XmlPullParser parser, T target);

    void endElement(String namespace, String name, String text, T target);
}
