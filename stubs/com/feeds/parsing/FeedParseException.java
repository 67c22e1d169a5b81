package com.feeds.parsing;

/**
 * Stand-in for the feed reader library's error (no registry here serves that library): the feed
 * is not well-formed XML.
 */
public class FeedParseException extends Exception {

    public FeedParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
