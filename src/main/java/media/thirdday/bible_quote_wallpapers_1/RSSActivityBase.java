package media.thirdday.bible_quote_wallpapers_1;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/*
 * RSS ACTIVITY BASE
 * 
 * 
 * -> Downloads feed data using RssService
 * (BroadcastReceivers registered by this class)
 * -> Refreshes the feed on create and resume when the last update is more than 5 minutes old
 * 
 */

public abstract class RSSActivityBase extends AndromoRecyclerActivity
   implements LoaderManager.LoaderCallbacks, ArticleCursorAdapter.ItemClickHandler,
   ArticleCursorAdapter.ItemLongClickHandler {
   
   /**
    * Actions available when a feed item is clicked.
    */
   
   public static final class ClickAction {
      
      /**
       * These values must stay distinct. onArticleClick matches getClickAction() against them, and
       * any other value makes a click do nothing.
       */
      public static final int OPEN_DETAIL = 1;
      public static final int OPEN_DETAIL_IN_APP = 2;
      public static final int OPEN_EXTERNAL_LINK = 3;
      
      private static final int[] VALUES = new int[] {
         OPEN_DETAIL,
         OPEN_DETAIL_IN_APP,
         OPEN_EXTERNAL_LINK
      };
      
      /**
       * Returns a copy, so callers cannot change the shared VALUES array.
       */
      public static int[] values() {
         
         return VALUES.clone();
      }
      
      /**
       * The class only holds constants. The protected constructor keeps it from being created
       * outside the package and subclasses.
       */
      protected ClickAction() {
      }
   }
   
   
   
   
   
   // Global constants
   
   private static final int URL_LOADER = 1;
   

   // Global variables
   
   int  sourceId = -1;
   
   private long channelId = -1;
   private RSSResponseReceiver responseReceiver;
   private RSSStartReceiver startReceiver;
   private MenuItem refreshMenuItem;
   private boolean refreshPending;
   /**
    * The URL this screen's onCreate took from getFeedUrl. Both receivers and loadFeed compare
    * against this value.
    */
   private String feedUrl;
   
   
   
   
   
   // Abstract Methods
   
   protected abstract String getActivityType();
   
   protected abstract String getActivityTitle();
   
   protected abstract boolean isMediaSupported();
   
   protected abstract int getClickAction();
   
   protected abstract String getFeedUrl();
   
   protected abstract Class<?> getDetailActivityClass();
   
   protected abstract Intent getUpIntent();
   
   protected abstract void onRefreshStarted();
   
   protected abstract void onRefreshStopped();
   
   
   
   
   
   // Override Methods
   
   @Override
   protected String getActivityTitleForAnalytics() {
      return getActivityTitle();
   }
   
   @Override
   protected String getActivityTypeForAnalytics() {
      return getActivityType();
   }
   
   @Override
   protected boolean isDetailActivity() {
      
      return false;
   }
   
   @Override
   protected boolean isToolbarEnabled() {
      
      return true;
   }
   
   @Override
   public void onBackPressed() {
      
      super.onBackPressed();
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      
      super.onCreate(savedInstanceState);
      
      // Get feed source URL
      
      feedUrl = getFeedUrl();
      
      // Looked up only while still -1, so a value already assigned is kept.
      if (sourceId == -1) {
         
         sourceId = FeedHelper.getSourceId(this);
      }
      
      
      // Listen for start of data load
      
      registerStartReceiver();
      
      // Pull RSS feed from source
      
      loadFeed(false);
      
      // Start list loader (loads from cache)
      
      if (feedUrl != null && !feedUrl.equals("")) {
         
         // Must run after loadFeed, because onCreateLoader builds its selection from channelId,
         // which loadFeed sets. Without a URL no loader starts and the list stays empty.
         getSupportLoaderManager().initLoader(URL_LOADER, null, this);
      }
      
      // Load ads
      
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      
      AdLoader.load(this, adLayout, AdUnits.CONTENT, false);
   }
   
   @Override
   public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
      
      String[] projection = new String[] {
         "_id",
         "title",
         "summary",
         "description",
         "content",
         "link",
         "media_link",
         "pubdate",
         "_data",
         "thumb"
      };
      
      // channelId stays -1 until loadFeed reads the channel row. Until then the query selects
      // entries with channel_id -1.
      String selectedChannel = Long.toString(channelId);
      
      String selection = "channel_id = ?";
      String[] selectionArgs = new String[] { selectedChannel };
      
      // Select items
      
      return new CursorLoader(
         this,
         RssContract.Entries.CONTENT_URI,
         projection,
         selection,
         selectionArgs,
         null
      );
   }

   @Override
   public void onDelayedAdLoad() {
      
      super.onDelayedAdLoad();
      
      // Load ads
      
      LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
      
      AdLoader.load(this, adLayout, AdUnits.CONTENT, false);
   }
   
   @Override
   public void onDestroy() {
      
      super.onDestroy();
   }
   
   /**
    * Clicks with a negative position are ignored. The cursor must include the "link" column, or
    * getColumnIndexOrThrow throws IllegalArgumentException.
    */
   @Override
   public void onArticleClick(Cursor cursor, int position) {
      
      if (position >= 0) {
         
         // Get article link
         
         String articleLink = cursor.getString(
            cursor.getColumnIndexOrThrow("link"));
         
         // Decide what to do when a list item is selected
         
         Intent detailIntent = null;
         
         switch (getClickAction()) {
            
            case ClickAction.OPEN_DETAIL:    // Open detail activity
               
               // If the detail activity is already in the task, the activities above it are
               // finished instead of a second copy being stacked on top.
               detailIntent = new Intent(this, getDetailActivityClass());
               
               // Clear activities above the detail activity
               
               detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
               // Set parameters for detail activity
               
               detailIntent.putExtra("OPEN_LINK_IN_APP", false);
               
               break;
               
            case ClickAction.OPEN_DETAIL_IN_APP:    // Open detail activity, links open in the app
               
               detailIntent = new Intent(this, getDetailActivityClass());
               
               // Clear activities above the detail activity
               
               detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               
               // Set parameters for detail activity
               
               detailIntent.putExtra("OPEN_LINK_IN_APP", true);
               
               break;
               
            case ClickAction.OPEN_EXTERNAL_LINK:  // Open in external browser
   
               // No detailIntent is built for this action, so the launch block below is skipped.
               try {
                  
                  DeviceFeatures.openUrl(this, articleLink);
                  
               } catch (ActivityNotFoundException e) {
                  
                  // No installed app can handle url
                  
                  Toast.makeText(
                        this,
                        R.string.error_loading_url,
                        Toast.LENGTH_SHORT
                  ).show();
               }
               
               break;
         }
         
         // Open a detail activity
         
         if (detailIntent != null) {
            
            // Set additional parameters for detail activity
            
            detailIntent.putExtra("POSITION", position);
            // These keys match the ones read in RSSContentActivity.onCreate. There, CHANNELID
            // picks the entry set and POSITION picks the starting page.
            detailIntent.putExtra("CHANNELID", channelId);
            detailIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedHelper.getListTitle(this, sourceId));
            detailIntent.putExtra("SUPPRESS_ADMOB", false);
            detailIntent.putExtra("SUPPRESS_ADS", false);
            detailIntent.putExtra("UP_INTENT", getUpIntent());
            detailIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
            detailIntent.putExtra("ThemeResourceId", R.style.ActivityTheme_Rss_1595963769_6db3237fc6);
   
            // Launch the detail activity
            
            try {
               
               // If the detail activity cannot be found, the click has no effect.
               ActivityLauncher.launch(this, detailIntent);
               
            } catch (ActivityNotFoundException e) {
               
               // Ignored
            }
         }
      }
   }
   
   @Override
   public void onArticleLongClick(Cursor cursor, int position) {
      
      // On long press send article link
      
      if (position >= 0) {
         
         Intent sendIntent = new Intent();
         sendIntent.setAction(Intent.ACTION_SEND);
         sendIntent.setType("text/plain");
         
         // Get article link
         
         String articleLink = cursor.getString(
            cursor.getColumnIndexOrThrow("link"));
         
         // Separator appended after a non-empty title
         
         String articleTitle = cursor.getString(
            cursor.getColumnIndexOrThrow("title"));
         
         if (!articleTitle.equals("")) {
            
            articleTitle += ": ";
         }
         
         // Send data
         
         sendIntent.putExtra(Intent.EXTRA_TEXT, articleTitle + articleLink);
         
         // Display chooser
         
         startActivity(
            Intent.createChooser(
               sendIntent,
               getString(R.string.share_using)
            )
         );
      }
   }
   
   @Override
   public void onLoadFinished(Loader loader, Object result) {
      
      Cursor tableData = (Cursor) result;
      
      // This class starts only URL_LOADER, so results for other ids are ignored.
      if (loader.getId() == URL_LOADER) {
         
         // Show the results
         
         swapCursor(tableData);
      }
   }
   
   /**
    * Drops the cursor before the loader closes it, so the list no longer reads from it.
    */
   @Override
   public void onLoaderReset(Loader loader) {
      
      // Clean up
      
      swapCursor(null);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      
      switch (item.getItemId()) {
         
         case  R.id.refresh:
            
            // A forced load runs even if the last update is less than 5 minutes old.
            loadFeed(true);
            
            return true;
      }
      
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      
      refreshMenuItem = menu.findItem(R.id.refresh);
      
      // Replays an animation request made before the menu existed.
      if (refreshPending) {
         
         startRefreshAnimation();
      }
      
      return super.onCreateOptionsMenu(menu);
   }
   
   @Override
   public void onPause() {
      
      // Both receivers are removed and the service is stopped. A load cut short here leaves
      // last_update empty, so the loadFeed in onResume treats it as a first update and starts
      // again.
      super.onPause();
      
      // Un-register start receiver
      
      if (startReceiver != null) {
         
         unregisterReceiver(startReceiver);
         startReceiver = null;
      }
      
      // Un-register progress receiver
      
      unregisterResponseReceiver();
      
      // Stop refresh icon animation
      
      stopRefreshAnimation();
      
      // Stop active RSSService
      
      stopService(new Intent(this, RssService.class));
   }
   
   @Override
   public void onResume() {
      
      // After onCreate this runs as well. registerStartReceiver skips when a receiver is already
      // registered, and loadFeed returns early while a load's response receiver is registered.
      super.onResume();
      
      // Listen for start of data load
      
      registerStartReceiver();
      
      // Load RSS feed from source (only if not recently updated)
      
      loadFeed(false);
   }
   
   @Override
   public void onStart() {
      
      super.onStart();
   }
   
   @Override
   public void onStop() {
      
      super.onStop();
   }
   
   
   
   
   
   /*
    * RSS RESPONSE RECEIVER
    * 
    * 
    * -> Stops refresh animation and stores update time when loading is done
    * 
    */

   public class RSSResponseReceiver extends BroadcastReceiver {
      
      @Override
      public void onReceive(Context context, Intent intent) {
         
         // Get values from intent
         
         String url = intent.getStringExtra("URL");
         // STARTING true means the service began this URL. The receiver stays registered until a
         // broadcast without that flag arrives.
         boolean starting = intent.getBooleanExtra("STARTING", false);
         
         if (intent.getAction().equals("media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_STARTING")) {
            
            // Start refresh animation
            
            startRefreshAnimation();
            
         } else {
            
            // Process the response
            
            if (url != null && url.equals(feedUrl)) {
               
               if (starting) {
                  
                  startRefreshAnimation();
                  
               } else {
                  
                  // Stop refresh animation
                  
                  stopRefreshAnimation();
                  
                  // Stop listening for responses
                  
                  unregisterResponseReceiver();
                  
                  // Update last refresh date
                  
                  String currentTime = TimestampUtil.now();
                  
                  // The receiver was unregistered above, so the next loadFeed may start a load.
                  // Storing the current time makes non-forced loads skip for the next 5 minutes.
                  ContentResolver cr = getContentResolver();
                  
                  ContentValues cv = new ContentValues();
                  cv.put("last_update", currentTime);
                  
                  String whereClause = "_id=?";
                  String[] selectionArgs = new String[] { channelId + "" };
                  
                  cr.update(
                     RssContract.Channels.CONTENT_URI,
                     cv,
                     whereClause,
                     selectionArgs
                  );
               }
            }
         }
      }
   }
   
   /*
    * RSS START RECEIVER
    * 
    * 
    * -> Start refresh animation when loading begins
    * 
    */

   public class RSSStartReceiver extends BroadcastReceiver {
      
      @Override
      public void onReceive(Context context, Intent intent) {
         
         // On items loading start animation
         
         String url = intent.getStringExtra("URL");
         
         // Broadcasts without a URL, or for another feed, are ignored.
         if (url != null) {
            
            if (url.equals(feedUrl)) {
               
               // Start progress animation
               
               startRefreshAnimation();
            }
         }
      }
   }
   
   
   
   
   
   /**
    * Unregisters the response receiver.
    */
   
   protected final void unregisterResponseReceiver() {
      
      // Does nothing when no receiver is registered, so it may be called repeatedly.
      if (responseReceiver != null) {
         
         unregisterReceiver(responseReceiver);
         
         responseReceiver = null;
      }
   }
   
   /**
    * Registers a start receiver.
    */
   
   private void registerStartReceiver() {
      
      // This guard prevents a second registration when onResume follows onCreate.
      if (startReceiver == null) {
         
         // Add RSS start receiver
         
         IntentFilter startFilter = new IntentFilter("media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_STARTING");
         startFilter.addCategory(Intent.CATEGORY_DEFAULT);
         
         startReceiver = new RSSStartReceiver();
         
         registerReceiver(startReceiver, startFilter);
      }
   }
   
   /**
    * Displays a loading indicator.
    */
   
   protected final void startRefreshAnimation() {
      
      // refreshMenuItem is null until onCreateOptionsMenu runs.
      if (refreshMenuItem != null) {
         
         MenuItemCompat.expandActionView(refreshMenuItem);
         
         // Update pending status, cancelling further checks
         
         refreshPending = false;
         
      } else {
         
         // Menu not created yet, start once it is
         
         refreshPending = true;
      }
   }
   
   /**
    * Hides a loading indicator.
    */
   
   protected final void stopRefreshAnimation() {
      
      if (refreshMenuItem != null) {
         
         MenuItemCompat.collapseActionView(refreshMenuItem);
      }
      
      // Called even when the menu has not been created yet.
      onRefreshStopped();
      
      // Update pending status, cancelling further checks
      
      refreshPending = false;
   }
   
   /**
    * Load RSS data from a feed.
    * Does nothing while a load is already in progress.
    * @param force Perform update even if not needed.
    * If <code>false</code> only updates if last update was more than 5 minutes ago
    */
   
   public final void loadFeed(boolean force) {
      
      // Only perform checks if not currently running and if have URL(s)
      
      if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
         
         // Create channels entry
         // INSERT INTO channels (title, link)
         // VALUES (feedUrl, feedUrl)
         
         ContentResolver cr = getContentResolver();
         
         // The insert is issued on every check. The trailing id of the URI the provider returns
         // becomes channelId.
         ContentValues cv = new ContentValues();
         cv.put("title", feedUrl);
         cv.put("link", feedUrl);
         
         Uri channelUri = cr.insert(RssContract.Channels.CONTENT_URI, cv);
         
         // Check if update needed
         
         boolean updateNeeded = false;
         
         final String currentTime = TimestampUtil.now();
         
         Cursor channelCursor = cr.query(
            channelUri,
            null,
            null,
            null,
            null
         );
         
         // If channel timestamp less than 5 minutes old do not refresh list
         
         if (channelCursor != null && channelCursor.moveToFirst()) {
            
            // channelId is set only when the channel row can be read. Otherwise updateNeeded stays
            // false and no load starts.
            channelId = ContentUris.parseId(channelUri);
            
            // Check for last update
            
            if (!force) {
               
               int lastUpdateColumn = channelCursor.getColumnIndexOrThrow("last_update");
               String channelLastUpdate = channelCursor.getString(lastUpdateColumn);
               
               if (channelLastUpdate != null && !channelLastUpdate.equals("")) {
                  
                  Date lastUpdate = TimestampUtil.parse(channelLastUpdate);
                  
                  if (lastUpdate != null) {
                     
                     // Check if more than 5 minutes ago
                     
                     Calendar calendar = Calendar.getInstance();
                     calendar.setTime(lastUpdate);
                     // Example: a last update at 12:00 gives a limit of 12:05. At 12:04 compareTo
                     // is positive and nothing loads; at 12:06 it is negative and a load starts.
                     // At exactly 12:05 the result is 0, so no load starts.
                     calendar.add(Calendar.MINUTE, 5);
                     
                     Date lastUpdateLimit = calendar.getTime();
                     
                     Date currentDate = TimestampUtil.parse(currentTime);
                     
                     // Set date comparison result
                     
                     int result = -1;
                     
                     if (lastUpdateLimit != null && currentDate != null) {
                        
                        result = lastUpdateLimit.compareTo(currentDate);
                     }
                     
                     // Check when more than 5 minutes in the past
                     
                     if (result < 0) {
                        
                        updateNeeded = true;
                     }
                     
                  } else {
                     
                     // Last update but invalid date
                     
                     updateNeeded = true;
                  }
                  
               } else {
                  
                  // First update
                  
                  updateNeeded = true;
               }
               
            } else {
               
               // Forced update
               
               updateNeeded = true;
            }
            
            // Clean up
            
            channelCursor.close();
         }
         
         // Determine if need to reload items
         
         if (updateNeeded) {
            
            // onRefreshStarted runs only for automatic loads, not for the menu refresh.
            if (!force) {
               
               // Start refresh animation
               
               onRefreshStarted();
            }
            
            // Listen for end of data load
            
            IntentFilter responseFilter = new IntentFilter("media.thirdday.bible_quote_wallpapers_1.intent.action.FEED_PROCESSED");
            responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
            
            // A non-null responseReceiver also marks a load as running. loadFeed returns early
            // until it is unregistered.
            responseReceiver = new RSSResponseReceiver();
            
            registerReceiver(responseReceiver, responseFilter);
            
            // Clear last update time until processing finishes
            
            ContentValues cv2 = new ContentValues();
            // If the load never completes, the empty value sends the next non-forced check down
            // the first-update branch.
            cv2.put("last_update", "");
            
            cr.update(
               RssContract.Channels.CONTENT_URI,
               cv2,
               "_id=?",
               new String[] { channelId + "" }
            );
            
            // Initiate processing service
            
            Intent rssIntent = new Intent(this, RssService.class);
            rssIntent.putExtra("URL", feedUrl);
            rssIntent.putExtra("CHANNEL_ID", channelId);
            rssIntent.putExtra("MEDIA_SUPPORT", isMediaSupported());
            // Items missing from the new feed are kept.
            rssIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
            
            startService(rssIntent);
            
         } else {
            
            unregisterResponseReceiver();
         }
      }
   }
}
