/*
 * Downloads one feed for each intent that carries extras, on the IntentService worker thread, and
 * writes its entries into the content provider through a FeedUpdateSession. onHandleIntent
 * broadcasts FEED_STARTING and stores the refresh time for the channel in shared preferences. It
 * then fetches the URL with Apache HttpClient, unwraps gzip, picks element handlers and passes the
 * stream to an XmlFeedReader, which fills the session between begin() and end(). Afterwards it may
 * delete entries not refreshed in this run, and it broadcasts FEED_PROCESSED when the static
 * activeFeedCount is back to zero. Errors become toasts posted through the Handler made in
 * onCreate.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.feeds.parsing.FeedParseException;
import com.feeds.parsing.XmlFeedReader;
import com.feeds.parsing.handlers.ElementHandler;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {

    /**
     * Keys of the intent extras read in onHandleIntent; URL_KEY also labels the URL in both
     * broadcasts sent back.
     */
    private static final String CHANNEL_ID = "CHANNEL_ID";
    private static final String REMOVE_ITEMS_NOT_IN_FEED = "REMOVE_ITEMS_NOT_IN_FEED";
    private static final String URL_KEY = "URL";
    private static final String MEDIA_SUPPORT = "MEDIA_SUPPORT";
    private static final String FLICKR_ACTIVITY = "FLICKR_ACTIVITY";
    /**
     * Static, so the count is shared by every instance in the process. It goes up before a
     * download and down after end(), and FEED_PROCESSED is sent only when it returns to zero.
     */
    private static int activeFeedCount = 0;
    private long channelId = -1;
    private String feedUrl = "";
    private Handler handler = null;
    /**
     * Static so onDestroy can reach the reader of the feed in progress. It is replaced for each
     * feed and cleared when that feed is done.
     */
    private static XmlFeedReader<FeedUpdateSession> feedParser = null;
    private FeedUpdateSession feedUpdater = null;
    /**
     * Helper whose addParser appends element handlers to the list it is given.
     */
    private FeedParsers feedParsers = new FeedParsers();


    /**
     * The name passed to IntentService names its worker thread.
     */
    public RssService() {
        super("RssService");
    }

    /**
     * Messages from the worker thread are posted to the Handler built in onCreate, so the Toast is
     * shown on that Handler's thread.
     */
    private void showToast(String message) {
        if (handler != null) {
            handler.post(new ToastRunnable(message));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handler() binds to the looper of the thread calling onCreate, which for a service is the
        // main thread, so posted toasts run there.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Clears the running flag of the shared reader, then drops the static reference so later
        // code sees no reader.
        if (feedParser != null) {
            feedParser.running = false;
            feedParser = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        feedUrl = "";
        if (extras != null) {
            // Bundle getters return 0 or false for absent keys, so a missing CHANNEL_ID becomes
            // channel 0.
            channelId = extras.getLong(CHANNEL_ID);
            feedUrl = extras.getString(URL_KEY);
            final boolean mediaSupportEnabled = extras.getBoolean(MEDIA_SUPPORT);
            final boolean isFlickrItem = extras.getBoolean(FLICKR_ACTIVITY, false);

            Intent startedIntent = new Intent();
            startedIntent.setAction("media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_STARTING");
            startedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startedIntent.putExtra(URL_KEY, feedUrl);
            startedIntent.putExtra("STARTING", true);
            // Sent for every feed that starts, even while another is counted as running; receivers
            // tell feeds apart by the URL extra.
            sendBroadcast(startedIntent);

            ++activeFeedCount;

            // store the last refresh date for this feed channel
            final String updateTime = TimestampUtil.now();
            // updateTime is also the cutoff for the REMOVE_ITEMS_NOT_IN_FEED delete below. It is
            // taken before the download starts, so the cutoff precedes any write made during this
            // run.
            // Set once the whole feed has been read; only then are items missing from it removed.
            boolean feedRead = false;
            // Preferences are keyed by the channel id as text, e.g. channel 7 is stored under "7"
            // with the timestamp from TimestampUtil.now().
            final String channelIdString = String.valueOf(this.channelId);
            SharedPreferences sharedPref =
                    getSharedPreferences("media.thirdday.bible_quote_wallpapers_1.RssRefreshDates", Context.MODE_PRIVATE);
            if(sharedPref != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                if(editor != null) {
                    editor.putString(channelIdString, updateTime);
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the worker thread.
                    editor.commit();
                }
            }

            // Special handling for flickr feeds
            if (isFlickrItem) {
                final ContentResolver cr = getContentResolver();
                final String url = feedUrl;
                // Flickr sessions always get true for the media flag and false for the Pinterest
                // flag, whatever the MEDIA_SUPPORT extra says.
                feedUpdater = new FeedUpdateSession(cr, channelId, true, false);
                feedUpdater.begin();

                // The system property is set before the client is built; this branch sets no
                // USER_AGENT parameter on the client.
                System.setProperty("httpclient.useragent", "media.thirdday.bible_quote_wallpapers_1");
                final HttpClient httpclient = new DefaultHttpClient();
                final HttpParams httpParams = httpclient.getParams();
                try {
                    final HttpGet request = new HttpGet(url);
                    // 10 second socket read timeout. A timeout during execute or parsing is shown as
                    // an IOException toast.
                    httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                    // Redirects are not followed here, so a 3xx response body goes to the parser
                    // as it is.
                    HttpClientParams.setRedirecting(httpParams, false);
                    HttpResponse response = httpclient.execute(request);
                    InputStream inputStream = response.getEntity().getContent();

                    final Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    // Only a gzip Content-Encoding is unwrapped; any other encoding reaches the
                    // parser unchanged.
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }

                    PushbackInputStream pushbackInputStream = null;
                    try {
                        // No format sniffing happens on this path, so the pushback buffer is never
                        // used.
                        pushbackInputStream = new PushbackInputStream(inputStream, 1024);

                        ArrayList<ElementHandler> selectedParsers = new ArrayList<ElementHandler>();
                        // Only the RSS item handler is used, with media on, and addParser gets
                        // false as its last argument, unlike the normal branch.
                        feedParsers.addParser(selectedParsers, new FeedParsers.RssItemParser(true), true, false);
                        ElementHandler[] selectedParsersArray =
                                selectedParsers.toArray(new ElementHandler[selectedParsers.size()]);
                        feedParser = new XmlFeedReader<>(selectedParsersArray);
                        feedParser.parse(pushbackInputStream, feedUpdater);
                        // Reached only when parse returns normally; every caught error leaves
                        // feedRead false, so no deletion follows.
                        feedRead = true;

                    } catch(FeedParseException xmle) {
                        showToast(getString(R.string.error_parsing_xml));
                    } catch (IOException e) {
                        // A read error or timeout is shown by the outer catch.
                        throw e;
                    } catch (Exception e) {
                        // ignore
                    } finally {
                        if (pushbackInputStream != null) {
                            pushbackInputStream.close();
                        }
                        inputStream.close();
                    }

                } catch (UnknownHostException e) {
                    // UnknownHostException is a subclass of IOException, so Java requires it to be
                    // caught first.
                    showToast(getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    showToast(getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    // Closes the connection even when the body was never opened or closed.
                    httpclient.getConnectionManager().shutdown();
                }

            } else {
                // Normal RSS feed handling
                final ContentResolver cr = getContentResolver();
                final String url = feedUrl;
                boolean isForPinterest = false;
                if (url != null && !url.equals("")) {
                    if(url.contains("www.pinterest.com")) {
                        isForPinterest = true;
                    }
                }
                feedUpdater = new FeedUpdateSession(cr, channelId, mediaSupportEnabled, isForPinterest);
                feedUpdater.begin();

                System.setProperty("httpclient.useragent",
                        "Mozilla/5.0 (media.thirdday.bible_quote_wallpapers_1)");
                final HttpClient httpclient = new DefaultHttpClient();
                final HttpParams httpParams = httpclient.getParams();
                try {
                    final HttpGet request = new HttpGet(url);
                    httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                    // The same agent string is set both as the system property and directly on
                    // this client's parameters.
                    httpParams.setParameter(CoreProtocolPNames.USER_AGENT,
                            "Mozilla/5.0 (media.thirdday.bible_quote_wallpapers_1)");
                    // Unlike the Flickr branch, redirects are followed.
                    HttpClientParams.setRedirecting(httpParams, true);
                    HttpResponse response = httpclient.execute(request);
                    InputStream inputStream = response.getEntity().getContent();

                    final Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        inputStream = new GZIPInputStream(inputStream);
                    }

                    PushbackInputStream pushbackInputStream = null;
                    try {
                        // SkippingInputStream sits between the pushback buffer and the raw or gzip
                        // stream, so skips move forward even when the stream underneath reports
                        // zero bytes skipped.
                        pushbackInputStream = new PushbackInputStream(new SkippingInputStream(inputStream), 1024);

                        boolean appearsToBeRdf;
                        boolean appearsToBeAtom;
                        boolean appearsToBeRss;

                        // first check to see what feed format we have - rss, atom, or rdf

                        // read enough bytes from the stream to decide the feed format type
                        // and then unread them into the stream for the parsers
                        byte[] b = new byte[1024];
                        // One read may return fewer than 1024 bytes, and the format test scans the
                        // whole buffer decoded with the default charset. A marker beyond the first
                        // read is missed, and the fallback below applies. Example: a body starting
                        // "<?xml version="1.0"?><rss version="2.0">" sets only appearsToBeRss.
                        int n = pushbackInputStream.read(b);
                        String tmp = new String(b);
                        appearsToBeRdf = tmp.contains("<rdf:RDF");
                        appearsToBeAtom = tmp.contains("<feed");
                        appearsToBeRss = tmp.contains("<rss");
                        if (n > 0) {
                            // Only the n bytes actually read are pushed back; the buffer size
                            // equals the pushback capacity, so unread cannot overflow. On an empty
                            // body n is -1 and nothing is pushed back.
                            pushbackInputStream.unread(b, 0, n);
                        }

                        // if none of the feed format types were identified then default
                        // to both RSS and Atom parsers
                        final boolean noneFeedTypesIdentified = !(appearsToBeRdf || appearsToBeAtom || appearsToBeRss);
                        // E.g. a first read with none of the three markers installs both the RSS
                        // and the Atom item handlers.
                        if (noneFeedTypesIdentified) {
                            appearsToBeRss = appearsToBeAtom = true;
                        }

                        ArrayList<ElementHandler> selectedParsers = new ArrayList<ElementHandler>();
                        if(appearsToBeRdf) {
                            // RDF gets both an item and a channel handler; RSS and Atom get only
                            // item handlers.
                            feedParsers.addParser(selectedParsers, new FeedParsers.RdfItemParser(), mediaSupportEnabled, true);
                            feedParsers.addParser(selectedParsers, new FeedParsers.RdfChannelParser(), mediaSupportEnabled, true);
                        }
                        if(appearsToBeRss) {
                            feedParsers.addParser(selectedParsers, new FeedParsers.RssItemParser(mediaSupportEnabled), mediaSupportEnabled, true);
                        }
                        if(appearsToBeAtom) {
                            feedParsers.addParser(selectedParsers, new FeedParsers.AtomItemParser(), mediaSupportEnabled, true);
                        }
                        ElementHandler[] selectedParsersArray =
                                selectedParsers.toArray(new ElementHandler[selectedParsers.size()]);
                        // Kept in the static field so onDestroy can clear its running flag during
                        // the parse.
                        feedParser = new XmlFeedReader<>(selectedParsersArray);

                        feedParser.parse(pushbackInputStream, feedUpdater);
                        feedRead = true;

                    } catch (FeedParseException xmle) {
                        showToast(getString(R.string.error_parsing_xml));
                    } catch (IOException e) {
                        // A read error or timeout is shown by the outer catch.
                        throw e;
                    } catch (Exception e) {
                        // ignore
                    } finally {
                        if (pushbackInputStream != null) {
                            pushbackInputStream.close();
                        }
                        inputStream.close();
                    }

                } catch (UnknownHostException e) {
                    showToast(getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    showToast(getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    // Closes the connection even when the body was never opened or closed.
                    httpclient.getConnectionManager().shutdown();
                }
            }

            // Closes the session opened by begin() in either branch, whether the feed was read or
            // an error was shown as a toast.
            feedUpdater.end();
            --activeFeedCount;

            // Deletes this channel's entries whose last_update is older than updateTime. It runs
            // only when the feed was read whole.
            if(feedRead && extras.getBoolean(REMOVE_ITEMS_NOT_IN_FEED, false)) {
                final ContentResolver cr = getContentResolver();
                // The channel id and the cutoff are bound as selection arguments rather than
                // spliced into the SQL.
                cr.delete(RssContract.Entries.CONTENT_URI, "channel_id= ? AND last_update < ?",
                        new String[] { String.valueOf(channelId), updateTime });
            }

            // Skipped while another feed is still counted; the URL extra then names the feed that
            // finished last.
            if (activeFeedCount == 0) {
                Intent stoppedIntent = new Intent();
                stoppedIntent.setAction("media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_PROCESSED");
                stoppedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                stoppedIntent.putExtra(URL_KEY, feedUrl);
                stoppedIntent.putExtra("STARTING", false);
                sendBroadcast(stoppedIntent);
            }

            // Drops the static reference once this feed's parse has ended, so onDestroy has
            // nothing left to stop.
            if (feedParser != null) {
                // release the parser once this feed is done
                feedParser = null;
            }

        }
    }

    // Skips by reading single bytes when the wrapped stream reports nothing skipped.
    static final class SkippingInputStream extends FilterInputStream {

        public SkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long toSkip = n;
            // Example: n = 10 with in.skip returning 0 each time reads ten single bytes. If EOF
            // comes after 3 of them, the loop breaks and 3 is returned. A zero or negative n
            // returns 0.
            while (toSkip > 0) {
                long skipped = in.skip(toSkip);
                if (skipped == 0) {
                    int abyte = read();
                    if (abyte < 0) {
                        break;  // we reached EOF
                    } else {
                        skipped = 1; // we read one byte
                    }
                }
                toSkip = toSkip - skipped;
            }
            return (n - toSkip);
        }

    }

    /**
     * Run on the Handler's thread; it uses the enclosing service as the toast's Context.
     */
    final class ToastRunnable implements Runnable
    {
        String message;

        public ToastRunnable( String text ) {
            message = text;
        }

        @Override
        public final void run() {
            Toast.makeText(RssService.this, message, Toast.LENGTH_SHORT).show();
        }

    }

}
