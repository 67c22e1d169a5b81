/*
 * Shows a swipeable gallery of bundled asset images, one fragment per page, and lets the user
 * toggle captions, share the current image or set it as wallpaper. File names come from a
 * string-array resource and are prefixed with a fixed asset folder both by getPhotoPath and by the
 * pager adapter. Setting a wallpaper runs through a storage-permission check, then either copies
 * the asset into the public Pictures folder and offers it to an ACTION_ATTACH_DATA chooser through
 * a MediaStore content URI, or writes the asset straight to WallpaperManager. The direct path
 * raises wallpaperPending, which the inner broadcast receiver clears when the wallpaper-changed
 * broadcast arrives, showing a success toast. The caption flag captionsShown is shared by every
 * page, pushed to fragments as pages are created, scrolled or selected, and kept across recreation
 * under the "CaptionState" key.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager so the shared caption state can be applied to each page as it scrolls
 * into view or is selected.
 */
public class Gallery228568_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one helper serves every instance; isParentReachable asks it with the "material"
	 * key.
	 */
	private static AndromoActivity.ParentReachability parentHelper = new AndromoActivity.ParentReachability();
	/**
	 * Set to 2 before any permission request; onRequestPermissionsResult only acts on code 2.
	 */
	private int permissionRequestCode;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int pendingPosition = -1;
	private boolean useIndexExtra = true;
	/**
	 * Worked out once per instance from the device; it decides whether the wallpaper menu items
	 * are offered and whether the wallpaper paths do anything.
	 */
	private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsDefault = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Raised just before a direct WallpaperManager write and lowered by the receiver or on
	 * failure, so the success toast appears only for changes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate replaces it with the saved state or captionsDefault.
	 */
	private boolean captionsShown = captionsDefault;
	/**
	 * Created in onCreate and handed to every page fragment the adapter builds.
	 */
	private CaptionManager captionHelper = null;

	@SuppressWarnings("ResourceType")
	private Uri saveToGallery(int index, boolean actionIsWallpaper) {
		// Copy image to external storage and make it available for Gallery access.
		String assetPath = getPhotoPath(index);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String assetFileNameWithExtension = assetUri.getLastPathSegment();
				// Takes everything from the last dot, so "verse.png" gives ".png"; asset names are
				// expected to contain a dot.
				String assetFileNameExtension = assetFileNameWithExtension.substring(assetFileNameWithExtension.lastIndexOf("."));		
				String assetFileNameWithoutExtension;
				// For a wallpaper the base name is fixed, so repeated saves become wallpaper.png,
				// wallpaper1.png, wallpaper2.png and so on through uniqueFileUri.
				if (actionIsWallpaper) {
					// Set file name to predefined 'wallpaper' value.
					if (assetFileNameWithExtension == null || "".equals(assetFileNameWithExtension)) {
						assetFileNameExtension = ".jpg";
						assetFileNameWithoutExtension = "wallpaper";
					}
					else {
						// Get the extension of the asset.
						assetFileNameExtension = assetFileNameWithExtension.substring(assetFileNameWithExtension.lastIndexOf("."));        		
						assetFileNameWithoutExtension = "wallpaper";							
					}
				}
				else {
					// Set file name to predefined 'image' value.
					if (assetFileNameWithExtension == null || "".equals(assetFileNameWithExtension)) {
						assetFileNameExtension = ".jpg";
						assetFileNameWithoutExtension = "image";        		
					}
					else {
						// Get the extension of the asset.
						assetFileNameExtension = assetFileNameWithExtension.substring(assetFileNameWithExtension.lastIndexOf("."));        		
						assetFileNameWithoutExtension = assetFileNameWithExtension;							
					}					
				}
				File file;
				// API 8 and later provides the public Pictures directory; older releases build the
				// same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Quotes");					
				}
				else {
					// Create and save the external storage path.
					file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Quotes");					
				}
				// Create the parent directory
				if(!file.exists()) {
					// mkdirs also creates any missing parent folders, so the target folder exists
					// before a name is picked in it.
					file.mkdirs();				
				}
				// Find the unique filename in external storage.
				String filePath = null;
				String externalFilePath = file.getAbsolutePath();
				if (externalFilePath != null) {
					filePath = uniqueFileUri(externalFilePath, assetFileNameWithoutExtension, assetFileNameExtension);
				}
				// Create URI and File objects around the filename.
				Uri targetUri = null;
				// Reset so the copy below happens only once a target path has been resolved.
				file = null;
				if (filePath != null) {
					targetUri = Uri.parse(filePath);
					if (targetUri != null) {
						file = new File(targetUri.getPath());
					}
				}
				// Save image to external storage if file object has been set.
				if (file != null) {
					// openFd only works for assets stored uncompressed in the APK. On an IOException
					// the copy is removed and targetUri, naming no file, is still returned.
					try {
						// Save the image to file.
						copyAsset(getResources().getAssets().openFd(assetPath), file);
						// Notify the Android Media Scanner that a new file is available, using an intent broadcast.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}						
				}
				// Return the URI of the file object if it has been set.
				if (targetUri != null) {
					return targetUri;
				}
			}
		}
		// Reached when the index has no asset path or its URI could not be parsed.
		return null;

	}

	private static Uri findOrInsertMediaUri(Context context, File file) {
		// Find existing URI for the media file.
		String fullFileName = file.getAbsolutePath();
		Cursor cursor = 
				context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID}, 
						Images.ImageColumns.DATA + "=? ",  new String[]{fullFileName}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			// Create URI for the media file.			
			Uri uri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			// The cursor is closed on both branches before returning, once its id has been read.
			cursor.close();
			return uri;
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
			// Create new URI for the media file.
			boolean imageExists = file.exists();
			ContentValues values;
			// A row is inserted only for a file that exists, so a failed copy yields null instead
			// of an entry with nothing behind it.
			if (imageExists) {
				values = new ContentValues();
				values.put(Images.ImageColumns.DATA, fullFileName);
				return context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return null;
	}

	private static String uniqueFileUri(String destinationFolder, String fileNameWithoutExtension, String fileNameExtension) {
		// Just in case the file already exists, keep trying until we make a new file.
		String fileNameWithExtension = fileNameWithoutExtension + fileNameExtension;
		File file = new File(destinationFolder, fileNameWithExtension);
		for (int i = 1; file.exists(); i++) {
			fileNameWithExtension = fileNameWithoutExtension + i + fileNameExtension;
			file = new File(destinationFolder, fileNameWithExtension);
		}
		return "file://" + destinationFolder + File.separator + fileNameWithExtension;
	} 

	/**
	 * Sets the wallpaper for the current page once WRITE_EXTERNAL_STORAGE is held. When it is
	 * missing, it either shows an explanation dialog whose OK button requests it or requests it
	 * directly; either way the work resumes in onRequestPermissionsResult.
	 */
	private void setWallpaperWithPermission() {
		// Set permission request code so we process the response correctly in onRequestPermissionsResult.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Permission has not been granted so handle request appropriately.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageDialog(
						getString(R.string.file_save_permission_request), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int buttonId) {
								// Cancel just closes the dialog; the wallpaper is then not set.
								switch (buttonId) {
								case DialogInterface.BUTTON_POSITIVE:
									// If permission was not granted previously, it may be appropriate to tell user permission
									// is not available and why it is needed.
									ActivityCompat.requestPermissions(Gallery228568_Content.this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									break;
								}
							}
						});					
			} else {
				// No explanation needed, we can request the permission.        
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			} 
		}
		else {
			// Permission has been granted so proceed as normal.
			setWallpaperAt(pager.getCurrentItem());        		
		}		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {		
		// Handles only request code 2. An empty result array, as when the request is interrupted,
		// or a denial leaves the wallpaper unset. Every other code goes to the superclass.
		switch (requestCode) {
		case 2:
			// Permission to write to external storage.
			if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission was granted. Now allow this operation to complete as normal.
				setWallpaperAt(pager.getCurrentItem());
			}
			break;
		default: 
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		// The current page gets an animated change; every other page the adapter still holds is
		// switched without animation so neighbours already match when swiped to.
		case R.id.captions:
			// Toggle Caption visibility.
			captionsShown = !captionsShown;
			int pagerCurrentItem = pager.getCurrentItem();
			updateFragmentAt(pagerCurrentItem, captionsShown, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// Only update fragments that are already cached by the adapter.
				Fragment cached = null;
				// Read through the cache instead of instantiateItem so no fragment is created for
				// a page that is not alive; the entry is null or cleared for pages never built or
				// already destroyed.
				WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
				if (reference != null) {
					cached = reference.get();
				}
				final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
				if (i != pagerCurrentItem && fragment != null) {
					fragment.setCaptionsVisible(captionsShown, false);
				}
			}
			break;
		case R.id.set_as_wallpaper:
			setWallpaperWithPermission();		
			break;
		case R.id.share:
			// The chooser is null when sharing is off, the page has no asset path, or copying the
			// image failed, and then nothing is launched.
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			break;
		default:
			// Ids this activity does not handle return the superclass result instead of true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Applies the caption setting to the fragment at position. The bounds check lets callers pass
	 * position + 1 on the last page, which is then ignored. instantiateItem returns the fragment
	 * the adapter already holds for that position or builds one through getItem, and in doing so
	 * refreshes the weak cache entry.
	 */
	private void updateFragmentAt(int position, boolean showCaption, boolean playAnimation) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaption, playAnimation);			
			}
		}
	}

	/**
	 * Copies the asset in 8 KB chunks into target, overwriting it. Any I/O error is logged and
	 * rethrown so the caller can delete the partial file; both streams are closed in finally
	 * whether or not the copy succeeded.
	 */
	private static void copyAsset(AssetFileDescriptor assetAfd, File target) throws IOException {
		// A buffer for bulk data byte transfers.
		final int BUFFER = 8192;
		byte[] data = new byte[BUFFER];

		BufferedInputStream srcIS = null;
		BufferedOutputStream destOS = null;
		try {
			// Setup input stream for copying from.
			srcIS = new BufferedInputStream(assetAfd.createInputStream());
			destOS = new BufferedOutputStream(new FileOutputStream(target));
			// Copy data from source to destination.
			int count;
			// read returns how many bytes it filled, possibly fewer than the buffer, and -1 at end
			// of data, so only count bytes are written each time.
			while ((count = srcIS.read(data)) != -1) {
				destOS.write(data, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (srcIS != null) {
					srcIS.close();
				}
				if (destOS != null) {
					// Closing the buffered output also flushes its last partial chunk to the file.
					destOS.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setToolbarTitle(R.string.Gallery228568_activity_title);

		// A restored bundle without the key yields true; a fresh start takes captionsDefault. This
		// runs before the adapter exists so the first pages are built with the right state.
		captionsShown = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);

		captionHelper = CaptionManager.create(this);

		// Register the broadcast receiver to receive wallpaper change events.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter( getSupportFragmentManager() );

		// Setup pager view
		pager = (PhotoViewPager)findViewById( R.id.pager );

		// Add side gutters between pages.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		// Assign the collection pager adapter that provides views to the pager.
		pager.setAdapter( pagerAdapter );

		// Attached after the adapter so scroll and select callbacks always find pagerAdapter set.
		pager.setOnPageChangeListener( this ); 

		// The caller may name a starting page through the "index_position" extra; -1 means none
		// was given, and the jump is made without animation.
		if (useIndexExtra) {
			// Open specified fragment.
			int index_position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index_position = extras.getInt("index_position", -1);
			}
			if (index_position != -1)
			{
				pager.setCurrentItem( index_position, false );
			}    
		}

		// Load the ad.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnits.CONTENT, false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Loads the same ad again into the same container when the base class triggers a delayed ad
	 * load.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Load the ad.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnits.CONTENT, false);		
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Pairs with registerReceiver in onCreate; the receiver is released when the activity goes
	 * away.
	 */
	@Override 
	public void onDestroy()
	{
		super.onDestroy();

		// Unregister the wallpaper broadcast receiver.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override 
	public void onPause()
	{
		super.onPause();
	}

	@Override 
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Stores the caption flag under the key that onCreate and onRestoreInstanceState read back.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsShown);			
		}
	}

	/**
	 * Reads the flag before calling super; a bundle without the key turns captions on.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// Page scroll state changed; nothing to do.
	@Override
	public void onPageScrollStateChanged(int state)
	{	
	}

	// Page scrolled: refresh the captions of the visible pages.
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// position is the page on the left of the visible area and position + 1 the one coming in,
		// so both show the current caption state, without animation, while the user swipes.
		updateFragmentAt(position, captionsShown, false);    	
		updateFragmentAt(position + 1, captionsShown, false);    	
	}

	// Page selected.
	@Override
	public void onPageSelected(int pos)
	{
		// Clears the pager's pendingState on every page selection before refreshing the selected
		// page's captions.
		pager.pendingState = null;
		updateFragmentAt(pos, captionsShown, false);    	
	}

	/**
	 * One listener serves both buttons; it tells them apart by the button id it receives.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).
		setMessage(message).
		setPositiveButton(android.R.string.ok, onClickListener).
		setNegativeButton(android.R.string.cancel, onClickListener).
		create().show();
	}

	/**
	 * Builds an ACTION_SEND intent for the image at pos. The asset is copied into the app's
	 * private files folder under the current time in milliseconds plus the asset's extension, so
	 * each share writes a new file, and is exposed through the "<package>.provider" authority. Any
	 * exception returns null, as do an empty asset path or disabled sharing.
	 */
	private Intent createShareIntent(int pos) {
		if (shareEnabled) {
			Intent share = new Intent(Intent.ACTION_SEND);
			// Add content-type-specific extras to share menu.
			share.setType("image/*");
			String assetPath = getPhotoPath(pos);
			if (assetPath != "") {
				String assetFileNameExtension = assetPath.substring(assetPath.lastIndexOf("."));
				String imageName = System.currentTimeMillis() + assetFileNameExtension;
				// Copy the asset into the app's files directory so it can be shared through the provider.
				File imageFile = new File(getFilesDir(), imageName);
				try {
					InputStream input = getAssets().open(assetPath);
					byte[] buffer = new byte[1024];
					FileOutputStream fileOutput = new FileOutputStream(imageFile);
					int bytesRead = 0;
					// Stops once read returns 0 or -1; each pass writes only the bytes just read.
					while ((bytesRead = input.read(buffer, 0, 1024)) > 0) {
						fileOutput.write(buffer, 0, bytesRead);
					}
					// close streams
					fileOutput.close();
					input.close();
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
					// Lets the receiving app read the provider URI without holding a storage
					// permission itself.
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, uri);
					return share;
				}
				catch(Exception e)
				{
					return null;	
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a system chooser titled with share_using; returns null when no
	 * intent could be built.
	 */
	private Intent createShareChooser(int pos) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(pos);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));				
			}
		}
		return null;
	}

	/**
	 * Maps a page index to its asset path, so index 0 with "a.jpg" as the first entry gives
	 * "Gallery228568/gallery_11/a.jpg". An index outside the array gives "". The prefix matches
	 * the one used in the adapter's getItem and must stay the same as it.
	 */
	private String getPhotoPath(int index) {
		Resources resources = getResources();
		String[] files = resources.getStringArray(R.array.Gallery228568_photo_files);
		if (index >= 0 && index < files.length) {
			if (files[index] != "") {
				return "Gallery228568/gallery_11" + "/" + files[index];
			}
		}
		return "";
	}

	/**
	 * On API 9 and later, or when WallpaperHelper supports the attach intent, the image is handed
	 * to another app through attachAsWallpaper; otherwise it is written straight to
	 * WallpaperManager from the asset stream.
	 */
	private void setWallpaperAt(int pos) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachIntent()) {
				attachAsWallpaper(pos);
			}
			else {
				// Older devices set the wallpaper directly from the asset stream.
				String assetPath = getPhotoPath(pos);
				if (assetPath != "") {
					try {
						// Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows finds it and shows the success toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(assetPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					}
					catch(IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Saves the image to the public pictures folder, gets a MediaStore content URI for it and
	 * opens a chooser of apps that accept ACTION_ATTACH_DATA for an image, such as a wallpaper
	 * setter, granting them read and write access to that URI.
	 */
	private void attachAsWallpaper(int pos) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(pos);
			if (assetPath != "") {
				Uri fileUri = saveToGallery(pos, wallpaperEnabled);
				Uri contentUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
				if (contentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chosen app in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					}
					catch(ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallbackSetter()) {
							WallpaperHelper.launchFallbackSetter(this);
						}
						else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetPath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(stream);
										stream.close();
										getActivityTitleForAnalytics();
									}
									catch(IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch ( NullPointerException ex ) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void setContentView() {
		// onCreate looks up R.id.pager and R.id.contentAdLayout among the views this layout
		// supplies.
		setContentView(R.layout.photo_main);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Dispatches on the menu group id, matching the group ids onCreateContextMenu uses: 1 for
		// wallpaper and 3 for share. onCreateContextMenu never adds group 2.
		int pagerCurrentItem = pager.getCurrentItem();
		if (pagerCurrentItem != -1) {
			switch(item.getGroupId()) {
			case 1: // Set as Wallpaper [group]
				if (wallpaperEnabled) {
					setWallpaperWithPermission();
				}
				break;
			case 2: // Blank [group]
				// [These items are disabled]
				break;
			case 3: // Share [group]
				if (shareEnabled) {
					Intent shareChooser = createShareChooser(pagerCurrentItem);
					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				break;
			default: 
				return super.onContextItemSelected(item);
			}    	
			return true;
		}
		return super.onContextItemSelected(item);    
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Group 1 is what onContextItemSelected treats as the wallpaper action; all item ids
			// here are 0, so only the group tells the items apart.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// The captions item is removed when captionsDefault is false, and the wallpaper item when
		// wallpaper is unsupported. Share is added in code with R.id.share so
		// onOptionsItemSelected handles it, and is always shown in the action bar.
		getMenuInflater().inflate( R.menu.photo_viewer_options_menu, menu );
		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem( R.id.captions );
			}
			if (!wallpaperEnabled) {
				menu.removeItem( R.id.set_as_wallpaper );    		
			}
		}
		if (shareEnabled) {
			// Add "Share" menu item and explicitly set it to be shown in the Action Bar as an action item.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery228568_activity_title);
	}

	/**
	 * Swaps the two unpinned detail styles for their pinned counterparts; any other style id
	 * passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int overrideId = super.getDetailOverridesResId();
		if (overrideId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overrideId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		else {
			return overrideId;
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Reads and clears the outer activity's wallpaperPending, so the success toast appears once
	 * per direct wallpaper write. Any wallpaper change that arrives while the flag is raised
	 * counts as success.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Builds one PhotoViewerFragment per entry in the photo file array. Titles and captions are
	 * read from parallel arrays at the same index, so both must be at least as long as the file
	 * array.
	 */
	public class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a page position to a weak reference to its fragment. Entries are replaced or
		 * cleared, never removed, so a present entry may still yield null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter( FragmentManager fm )
		{
			super( fm );
		}

		@Override
		public int getCount()
		{
			return getResources().getStringArray( R.array.Gallery228568_photo_files ).length;
		}

		@Override
		public Fragment getItem( int pos )
		{
			Resources resources = getResources();
			if ( resources == null ) {
				return null;
			}
			String[] files  = resources.getStringArray( R.array.Gallery228568_photo_files );
			String[] titles = resources.getStringArray( R.array.Gallery228568_photo_titles );
			String[] captions = resources.getStringArray( R.array.Gallery228568_photo_captions );
			if ( files == null || titles == null || captions == null ) {
				return null;
			}

			// Passes the current caption flag so pages built after a toggle start in the new
			// state.
			return PhotoViewerFragment.newInstance( "Gallery228568/gallery_11" + "/" + files[ pos ], titles[ pos ], captions[ pos ], captionsShown, captionHelper);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {        
			PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
			if (fragment != null) {
				// The old reference for this position is cleared before the new one is stored, so
				// reads through the cache see only the latest fragment.
				WeakReference<Fragment> oldWr = fragmentCache.get(position);
				if (oldWr != null) {
					oldWr.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {        
			super.destroyItem(container, position, object);
			// Clearing the reference makes the caption toggle skip pages the pager has destroyed.
			WeakReference<Fragment> wr = fragmentCache.get(position);
			if (wr != null) {
				wr.clear();
			}
		}

	}

}
