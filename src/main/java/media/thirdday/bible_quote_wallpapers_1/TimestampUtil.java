package media.thirdday.bible_quote_wallpapers_1;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times are stored as text in one format, UTC to the millisecond, so that SQL compares them as
 * they sort.
 */
public final class TimestampUtil {

    private static final String STORED = "yyyy-MM-dd HH:mm:ss.SSS";
    /** The stored format, then the feeds' RFC 822 and ISO 8601 dates. */
    private static final String[] FORMATS = {
            STORED,
            "EEE, d MMM yyyy HH:mm:ss Z",
            "EEE, d MMM yyyy HH:mm:ss zzz",
            "d MMM yyyy HH:mm:ss Z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
    };

    private static SimpleDateFormat dateFormat(final String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(final Date date) {
        return dateFormat(STORED).format(date);
    }

    /**
     * The date the text gives in any of the known formats, or null.
     */
    public static Date parse(final String text) {
        for (final String pattern : FORMATS) {
            final ParsePosition position = new ParsePosition(0);
            final Date date = dateFormat(pattern).parse(text.trim(), position);
            if (date != null && position.getIndex() == text.trim().length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * Text such as "5 minutes ago".
     */
    public static String formatRelative(final Date date, final Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
