package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

/** RSS CONTENT ACTIVITY
 * 
 * 
 * -> Uses ViewPager to page through the feed items loaded for a channel
 * 
 */

public abstract class RSSContentActivity extends AndromoActivity implements
      LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {

   // Global variables
   
   protected CursorPagerAdapter adapter;
   private Intent upIntent;
   private boolean suppressAdMob;
   private boolean suppressAds;
   String title = "";
   boolean openLinkInApp = false;
   int initialPosition = -1;
   protected ViewPager pager;

   private long channelId = 0;
   private int position = -1;
   private boolean onlyShowFeedItems = false;

   /**
    * Content text provider.
    * @param cursor Active cursor to get text from.
    * @return Text for most suited content column.
    */

   protected static String getContentText(Cursor cursor) {

      // Get article content

      String content = cursor.getString(
            cursor.getColumnIndexOrThrow("content"));

      // Fallback order is content, then description, then summary. An empty value counts as
      // missing, and the result is never null.
      if (content == null || content.equals("")) {

         // Use description instead

         content = cursor.getString(
               cursor.getColumnIndexOrThrow("description"));
      }

      if (content == null || content.equals("")) {

         // Use summary instead

         content = cursor.getString(
               cursor.getColumnIndexOrThrow("summary"));

         if (content == null) {

            content = "";
         }
      }

      return content;
   }

   protected abstract CursorPagerAdapter createAdapter();

   protected abstract ViewPager createViewPager();

   protected abstract int getOptionsMenuResId();

   /**
    * Page callbacks are final, so subclasses cannot react to page changes. The selected page is
    * kept so that a reloaded cursor shows it again.
    */
   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

   }

   @Override
   public final void onPageScrollStateChanged(int state) {

   }

   @Override
   public final void onPageSelected(int position) {

      this.position = position;
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return title;
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   public void onClick(View view) {

   }

   @Override
   public void onCreate(Bundle bundle) {

      super.onCreate(bundle);

      // Get intent parameters

      Bundle extras = getIntent().getExtras();

      if (extras != null) {

         // These defaults apply only when the intent has extras. Without extras, channelId stays 0
         // and position stays -1.
         position = extras.getInt("POSITION", 0);
         channelId = extras.getLong("CHANNELID", -1);
         title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
         openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
         suppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
         suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
         upIntent = extras.getParcelable("UP_INTENT");
         onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
      }

      // Set defaults

      if (title == null) {

         title = "";
      }

      setToolbarTitle(title);

      // Prepare view pager

      pager = createViewPager();
      // Keeps two pages alive on each side of the current one.
      pager.setOffscreenPageLimit(2);

      adapter = createAdapter();
      pager.setAdapter(adapter);
      pager.setOnPageChangeListener(this);

      // Start items loader

      getSupportLoaderManager().initLoader(1, null, this);

      // Load ads

      if (!suppressAds) {

         LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

         AdLoader.load(this, adLayout, AdUnits.CONTENT, suppressAdMob);
      }
   }

   @Override
   public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {

      final String[] projection = new String[] {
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

      final String selectedChannel = Long.toString(channelId);

      // Only include results from the refresh stored for this channel, if specified

      String selection;
      String[] selectionArgs;

      if (this.onlyShowFeedItems) {

         // Get pref for last update

         SharedPreferences refreshDates = getSharedPreferences(
                  "media.thirdday.bible_quote_wallpapers_1.RssRefreshDates", Context.MODE_PRIVATE);

         String updateTime = null;

         if (refreshDates != null) {

            // Refresh times are stored per channel, keyed by the channel id as a string.
            updateTime = refreshDates.getString(selectedChannel, null);
         }

         if (updateTime != null) {

            // Only entries whose last_update is at or after the stored time are selected. With no
            // stored time, every entry in the channel is.
            selection = "channel_id = ?" + " AND last_update >= ?";
            selectionArgs = new String[] { selectedChannel, updateTime };

         } else {

            // Fall back to no time limit

            selection = "channel_id = ?";
            selectionArgs = new String[] { selectedChannel };
         }

      } else {

         // No limit

         selection = "channel_id = ?";
         selectionArgs = new String[] { selectedChannel };
      }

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
   public boolean onCreateOptionsMenu(Menu menu) {

      // Inflate the options menu

      final int menuResId = getOptionsMenuResId();
      MenuInflater menuInflater = getMenuInflater();
      menuInflater.inflate(menuResId, menu);

      // Set up menu 'Share' item

      MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

      // The share item is added on top of whichever menu resource was inflated, so it appears in
      // both variants and stays in the toolbar.
      if (shareMenuItem != null) {

         shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

         if (shareMenuItem != null) {

            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDelayedAdLoad() {

      super.onDelayedAdLoad();

      // Load ads

      if (!suppressAds) {

         LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

         AdLoader.load(this, adLayout, AdUnits.CONTENT, suppressAdMob);
      }
   }

   @Override
   public void onDestroy() {

      super.onDestroy();
   }

   @Override
   public void onLoadFinished(Loader loader, Object result) {

      Cursor tableData = (Cursor) result;

      // Id 1 is the id passed to initLoader in onCreate.
      if (loader.getId() == 1) {

         // Prepare view pager

         if (adapter != null) {

            adapter.swapCursor(tableData);
         }

         // Select starting article

         if (pager != null) {

            // Runs on every delivered cursor, returning the pager to the page last selected, at
            // first the POSITION passed in.
            pager.setCurrentItem(position, false);
         }
      }
   }

   @Override
   public void onLoaderReset(Loader loader) {

      // Releases the cursor before the loader closes it.
      adapter.swapCursor(null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      int menuItem = item.getItemId();

      switch (menuItem) {

         case android.R.id.home:    // Up navigation

            if (upIntent != null) {

               // Launch the parent activity

               ActivityLauncher.launch(this, upIntent);

               return true;
            }

            // Without an up intent the base class closes the screen
            return super.onOptionsItemSelected(item);

         case R.id.share:

            // Share article via the share menu option

            int position = pager.getCurrentItem();

            Intent sendIntent = null;

            final Cursor cursor = adapter.getCursor();

            // Nothing is shared before rows load, or when the channel has no entries.
            if (position >= 0 && cursor != null && cursor.getCount() > 0) {

               // Move cursor to selected article

               cursor.moveToPosition(position);

               // Get article title

               String articleTitle = cursor.getString(
                     cursor.getColumnIndexOrThrow("title"));

               // Get article link

               String articleLink = cursor.getString(
                     cursor.getColumnIndexOrThrow("link"));

               // Create share intent

               sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               sendIntent.setType("text/plain");

               String contentExtraTitle = String.valueOf(articleTitle);

               // The text is "Title: link", or just the link when the title is empty.
               if (!contentExtraTitle.equals("")) {

                  contentExtraTitle += ": ";
               }

               sendIntent.putExtra(
                     Intent.EXTRA_TEXT,
                     contentExtraTitle + articleLink
               );
            }

            // Nothing to share until items are loaded

            if (sendIntent != null) {

               // Started directly, without the chooser used for long press in the list.
               startActivity(sendIntent);
            }

            return true;

         default:   // Item not handled

            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {

      super.onPause();
   }

   @Override
   public void onResume() {

      super.onResume();
   }

   @Override
   public void onStart() {

      super.onStart();
   }

   @Override
   public void onStop() {

      super.onStop();
   }

}
