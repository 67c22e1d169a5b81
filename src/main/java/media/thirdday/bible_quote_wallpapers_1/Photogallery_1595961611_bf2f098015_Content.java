/*
 * Shows photos bundled as app assets in a swipeable pager, one fragment per photo, and lets the
 * user toggle captions, share the current photo or set it as the wallpaper. Asset paths come from
 * a string-array resource plus a fixed folder prefix, and both the adapter and the helpers re-read
 * that array on each call. Setting a wallpaper runs from a menu item through a storage-permission
 * check to setAsWallpaper. That either copies the asset into the public Pictures folder and opens
 * an attach chooser, or streams it straight to WallpaperManager. The shared wallpaperPending flag
 * tells the receiver registered in onCreate whether to report success. captionsVisible survives
 * instance-state saves and is pushed to fragments through refreshFragmentCaption and the adapter's
 * weak-reference map.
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
import android.provider.MediaStore;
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
import android.view.MenuInflater;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The {@link Activity} which hosts the photo gallery.
 */
public class Photogallery_1595961611_bf2f098015_Content extends AndromoActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Assigned in onCreate; null until then, so no helper that touches the pager may run before
	 * it.
	 */
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Static, so every instance of this activity shares one reachability checker.
	 */
	private static ParentReachability parentReachability = new ParentReachability();

	/** Index into the photo list that we need to scroll to; -1 if none. */
	int pendingIndex = -1;

	/** True if we should scroll to the index given as an extra to this Activity. */
	private boolean shouldScrollToIndex = true;

	/** True if the device is capable of setting this image as the wallpaper. */
	private boolean wallpaperSupported = !DeviceFeatures.isWallpaperUnsupported();
	
	/** True if this image can be shared with external apps. */
	private boolean shareSupported = true;
	
	/** Whether captions for photos should be shown by default; also decides whether the captions menu item is offered. */
	private boolean captionsByDefault = false;

	/**
	 * Set to 2 before a request is made; onRequestPermissionsResult resumes the wallpaper flow
	 * only for that same code.
	 */
	private int permissionRequestCode;

	/** Broadcast receiver that handles callbacks from setting the wallpaper. */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/** True if we're waiting for a result from the WallpaperManager. */
	private boolean wallpaperPending = false;

	/** True if captions should be shown for photos. Can be toggled via the options menu. */
	private boolean captionsVisible = captionsByDefault;

	/**
	 * A caption manager object that controls whether captions should be shown for a given Fragment.
	 */
	private CaptionManager captionManager = null;

	/**
	 * Saves a copy of the gallery image to the user's Pictures folder.
	 * @param index Gallery item to save.
	 * @return The URI to the saved image (as a file://... reference).
	 */
	private Uri saveImageToPictures(int index, boolean forWallpaper) {
		// An empty path means the index was out of range or the entry was blank, so nothing is
		// copied and null is returned.
		String assetPath = getPhotoAssetPath(index);
		if (assetPath == "") {
			return null;
		}
		
		Uri selectedImageUri = Uri.parse(assetPath);
		if (selectedImageUri == null) {
			return null;
		}

		// Takes the asset file name, e.g. "dove.png" from ".../gallery_7/dove.png".
		String selectedImagePath = selectedImageUri.getLastPathSegment();
		String fileName = selectedImagePath;
		// Precondition: the name must contain a '.', otherwise lastIndexOf gives -1 and substring
		// throws.
		String fileExtension = selectedImagePath.substring(selectedImagePath.lastIndexOf("."));
		
		// Use slightly different parameters depending on whether we're saving
		// for a potential wallpaper.
		if (forWallpaper) {
			// A wallpaper copy keeps the extension but not the name, so "dove.png" is saved as
			// "wallpaper.png" (or "wallpaper1.png" if that name is taken).
			if (selectedImagePath != null && false == "".equals(selectedImagePath)) {
				fileName = "wallpaper";
				fileExtension = selectedImagePath.substring(selectedImagePath.lastIndexOf("."));
			} else {
				fileName = "wallpaper";
				fileExtension = ".jpg";
			}
		} else {
			// A plain save keeps the original name and falls back to "image.jpg" only when the
			// name is blank.
			if (selectedImagePath == null || "".equals(selectedImagePath)) {
				fileName = "image";
				fileExtension = ".jpg";
			}
		}

		File folder;

		// On newer API levels it uses the system public Pictures directory; otherwise it builds
		// the same folder by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			folder = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator
					+ "Bible Quotes");
		} else {
			folder = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator
					+ "Bible Quotes");
		}
		// Creates the folder tree on the first save so that the FileOutputStream in copyStream has
		// a parent directory.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		String imagePath = folder.getAbsolutePath();

		// Append the file name as file:///mnt/sdcard/FOLDER/ImageName.png
		if (imagePath != null) {
			imagePath = uniqueFileName(imagePath, fileName, fileExtension);
		}

		Uri newImageUri = null;
		if (imagePath != null) {
			newImageUri = Uri.parse(imagePath);
		}
		
		File imageFile = null;
		if (newImageUri != null) {
			imageFile = new File(newImageUri.getPath());
		}

		if (imageFile != null) {
			try {
				// The scan broadcast runs only after a successful copy, so that gallery apps index
				// the finished file.
				copyStream((getResources().getAssets()).openFd(assetPath),
						imageFile);
				// Broadcast a Media Scanner intent to add the saved image to the system's media database.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri));
			} catch (IOException e) {
				// A failure removes the copy and newImageUri is still returned, so callers get a
				// Uri that names no file and find no media row for it.
				e.printStackTrace();
				imageFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return newImageUri;
	}

	/**
	 * Given a file in Pictures or other known directory, this returns a {@link Uri} pointing to the corresponding
	 * entry in the Android media database, inserting one if the file exists but isn't in the database yet.
	 * @param context The calling context.
	 * @param file The target file.
	 * @return A Uri referring to the file in the Android media database, or {@code null}.
	 */
	private static Uri findMediaStoreUri(Context context, File file) {
		// Looks the file up by its absolute path in the DATA column and returns the existing row's
		// content Uri, e.g. ".../images/media/42" for id 42.
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			cursor.close();
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// Only a file that exists is inserted as a new row, and only its DATA column is set; a
			// missing file yields null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private static String uniqueFileName(String path, String filename, String extname){

		String fullname = filename + extname;
		File f = new File(path, fullname);
		int i = 0;
		while ( f.exists() )
		{
			++i;
			fullname = filename + i + extname;
			f = new File(path, fullname);
		}

		return "file://" + path + File.separator + fullname;     
	}

	/** Checks for permission to save photos as wallpapers, and requests it if not allowed. */
	private void checkWallpaperPermission() {
		// Set the permission request code to indicate that we're requesting Wallpaper permission.
		permissionRequestCode = 2;
		// When permission is already granted the current page goes to setAsWallpaper at once;
		// otherwise the method returns and onRequestPermissionsResult picks the flow up again.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// The rationale dialog requests permission only when the positive button is
				// pressed; any other button ends the flow silently.
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1595961611_bf2f098015_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					}
				});
			} else {
				// The literal 2 must stay equal to permissionRequestCode and to the case in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
			return;
		}
		setAsWallpaper(pager.getCurrentItem());
	}

	/**
	 * Requests that the given fragment refresh its caption display setting.
	 * @param position The fragment to change.
	 * @param isVisible {@code true} to show the caption, {@code false} to hide it.
	 * @param shouldVisuallyRefresh If {@code true}, refresh the given fragment's view.
	 */
	private void refreshFragmentCaption(int position, boolean isVisible, boolean shouldVisuallyRefresh) {
		// The bounds check lets callers pass neighbours such as position+1 on the last page
		// without harm.
		if(position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the adapter's existing fragment or creates one through
			// getItem, and the override also records it in fragmentRefs.
			// Casting assumes getItem only ever produces PhotoViewerFragment instances.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if(fragment != null) {
				fragment.setCaptionsVisible(isVisible, shouldVisuallyRefresh);
			}
		}
	}

	/**
	 * Copies the contents of an {@link AssetFileDescriptor} to a {@link File}.
	 * @param srcFd The asset to copy.
	 * @param dest The file to which to copy the asset.
	 * @throws IOException If an error occurs during the copy.
	 */
	private static void copyStream(AssetFileDescriptor srcFd, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		// Copies in 8 KB chunks until read returns -1 at end of stream.
		byte[] buf = new byte[8192];
		try {
			in = new BufferedInputStream(srcFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			
			int numRead;
			while((numRead = in.read(buf)) != -1) {
				out.write(buf, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so that saveImageToPictures' catch decides what happens next.
			throw e;
		} finally {
			try {
				if(in != null) {
					in.close();
				}
				if(out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Method to display a permission rationale alert dialog.
	 * @param message The message to display.
	 * @param onClickListener The listener to handle button presses.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
		// The caller's listener receives the clicked button in its which argument;
		// checkWallpaperPermission acts only on BUTTON_POSITIVE.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
	}

	/**
	 * Creates an {@link Intent} which will share an image asset with external apps.
	 * @param index The photo to share.
	 * @return The sharing {@code Intent} to use, or {@code null} if sharing is not allowed for this image.
	 */
	private Intent createShareIntent(int index) {
		if (shareSupported) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getPhotoAssetPath(index);
			if(assetPath != "")
			{
				String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
				// A time-based name such as "12345.jpg" gives each share its own file in the app's
				// private files directory.
				String tempName = Long.toString(System.currentTimeMillis()) + fileExtension;
				File tempImage = new File(getFilesDir(), tempName);
				try
				{
					InputStream from = getAssets().open(assetPath);
					byte[] buf = new byte[1024];
					int count;
					OutputStream to = new FileOutputStream(tempImage);
					// Copies the asset in 1 KB chunks until read stops returning data.
					while ((count = from.read(buf, 0, 1024)) > 0)
					{
						to.write(buf, 0, count);
					}
					to.close();
					from.close();
					// The private file is exposed through the package's ".provider" authority, and
					// the read-grant flag lets the receiving app open it.
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempImage);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				}
				catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Creates a sharing chooser for an external app to share an image asset.
	 * @param index The photo to share.
	 * @return an intent for sharing the photo or null if the photo can't be shared.
	 */
	private Intent createShareChooser(int index) {
		// Wraps the share intent in a chooser titled with the share_using string; null propagates
		// when sharing is off or the copy failed.
		if (shareSupported) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Returns the path to the asset file for the gallery photo.
	 * @param index Gallery photo index.
	 * @return Path to the photo, or blank string if the index is invalid or the photo image is blank.
	 */
	private String getPhotoAssetPath(int index) {
		// For index 0 with entry "a.jpg" this returns
		// "Photogallery_1595961611_bf2f098015/gallery_7/a.jpg"; an out-of-range index returns "".
		String[] assetFiles = getResources().getStringArray(R.array.Photogallery_1595961611_bf2f098015_photo_files);
		if (index < 0 || index >= assetFiles.length || assetFiles[index] == "") {
			return "";
		}
		// Must match the prefix getItem uses so that shared, saved and displayed images are the
		// same file.
		String folderPrefix = "Photogallery_1595961611_bf2f098015/gallery_7/";
		return folderPrefix + assetFiles[index];
	}
	
	/**
	 * Sets the specified image asset as the device wallpaper, directly on older devices or via an {@link Intent}.
	 * @param index The photo to use for the wallpaper.
	 */
	private void setAsWallpaper(int index) {
		
		if(wallpaperSupported)
		{
			// Newer devices, or those the helper reports as supporting it, go through the attach
			// chooser; the rest set the wallpaper directly from the asset stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachIntent())
			{
				attachAsWallpaper(index);
			}
			else
			{
				String assetPath = getPhotoAssetPath(index);
				if(assetPath != "")
				{
					try {
						// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
						// follows is reported as success by WallpaperReceiver.
						wallpaperPending = true;
						InputStream ims = getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(ims);
						ims.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false; // No callback if we get an exception
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Invokes an {@link Intent} to attach the specified image asset as the device wallpaper.
	 * @param index The photo to use for the wallpaper.
	 */
	@SuppressWarnings("deprecation")
	private void attachAsWallpaper(int index) {
			
		if(wallpaperSupported)
		{
			String assetPath = getPhotoAssetPath(index);
			if(assetPath != "")
			{
				// wallpaperSupported is true inside this branch, so the copy is saved under the
				// "wallpaper" name.
				Uri uri = saveImageToPictures(index, wallpaperSupported);
				File newFile = new File(uri.getPath());
				// The chooser is given a media-store content Uri rather than the file Uri, and
				// nothing starts if no Uri can be resolved.
				Uri newUri = findMediaStoreUri(this, newFile);
				
				if (newUri != null) {
					// ACTION_ATTACH_DATA with an image type lets the user pick which app applies
					// the photo; the same type is also sent in the "mimeType" extra.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(newUri, "image/*" );
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// With no app to handle the chooser, the helper's fallback runs when there
						// is one; otherwise the wallpaper is set directly as in setAsWallpaper.
						if (WallpaperHelper.hasFallbackSetter()) {
							WallpaperHelper.launchFallbackSetter(this);
						} else {
							// Fall back to setting the wallpaper directly.
							try {
								if(assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream ims = getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(ims);
										ims.close();
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false; // No callback if we get an exception
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex) {
								
							}
						}
					}
				}
			}
		}
	}
	
	/** Pager adapter class for the gallery view pager. */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps page position to a weak reference to its fragment so that the caption toggle can
		 * reach pages still alive without keeping destroyed ones in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The page count is the length of the file array, re-read on each call.
			String[] assetFiles = getResources().getStringArray(R.array.Photogallery_1595961611_bf2f098015_photo_files);
			return assetFiles.length;
		}

		@Override
		public final Fragment getItem(int index) {
			Fragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				// Files, titles and captions are parallel arrays indexed by the same position, so
				// titles and captions must be at least as long as files.
				String[] assetFiles = res.getStringArray(R.array.Photogallery_1595961611_bf2f098015_photo_files);
				String[] assetTitles = res.getStringArray(R.array.Photogallery_1595961611_bf2f098015_photo_titles);
				String[] assetCaptions = res.getStringArray(R.array.Photogallery_1595961611_bf2f098015_photo_captions);
				if (assetFiles != null && assetTitles != null && assetCaptions != null) {
					String folderPrefix = "Photogallery_1595961611_bf2f098015/gallery_7/";
					// New pages take the caption state and manager current at creation, so pages
					// created after a toggle already match it.
					fragment = PhotoViewerFragment.newInstance(folderPrefix + assetFiles[index], 
							assetTitles[index], assetCaptions[index], captionsVisible, captionManager);
				}
			}
			return fragment;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if(obj != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				// Clears any older reference for the position before the newly returned fragment
				// replaces it.
				if (ref != null) ref.clear();
				//Fragment added to fragmentRefs Map
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			// The key remains in the map with a cleared reference, so lookups return a reference
			// whose get() is null.
			if (ref != null) ref.clear();
		}
		
	}
	
	/** Broadcast receiver class to handle callback intents from the system's WallpaperManager. */
	final class WallpaperReceiver extends BroadcastReceiver {
		/** Notifies the user about the result of the wallpaper command. Called by the system. */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this activity started directly produces the toast; other wallpaper
			// changes, and chooser-based ones, leave the flag false and are ignored.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1595961611_bf2f098015_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// The check runs on the shared static checker with the "material" argument.
		return parentReachability.isReachable(this, "material");
	}

	@Override
	protected int getDetailOverridesResId() {
		// Use the pinned variants of the detail styles for gallery content pages.
		int result = super.getDetailOverridesResId();
		// Unpinned detail styles are swapped for their pinned counterparts; any other style is
		// returned unchanged.
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected void setContentView() {
		// The layout must contain the pager and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_main);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.captions:
				captionsVisible = !captionsVisible;
				// The visible page is refreshed on screen, while every other live page only has
				// its setting updated for the next time it is shown.
				int curItem = this.pager.getCurrentItem();
				// Make the current fragment update its view.
				refreshFragmentCaption(curItem, captionsVisible, true);
				// Now search through all other fragments and change their caption visibility setting so that
				// they'll reflect the newly-toggled state the next time they become visible.
				for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
					// The reference may be absent or already cleared, and both give null, which is
					// skipped.
					PhotoViewerFragment fragment = (PhotoViewerFragment)((ref==null)?null:ref.get());
					if((i != curItem) && (fragment != null)) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				// Wallpaper setting always passes through the permission check first, whichever
				// menu it came from.
				checkWallpaperPermission();
				return true;
			case R.id.share:
				Intent shareIntent = createShareChooser(this.pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Refreshes the given position and the next one without redrawing; position+1 past the last
	 * page is ignored by the bounds check.
	 */
	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keep the current and upcoming pages' captions in sync while scrolling.
        refreshFragmentCaption(position, captionsVisible, false);
        refreshFragmentCaption(position+1, captionsVisible, false);
    }

    @Override
	public final void onPageSelected(int position) {
    	// Clears the pager's pendingState and then resyncs the caption setting of the given
    	// position.
    	pager.pendingState = null;
        refreshFragmentCaption(position, captionsVisible, false);
    }

	@SuppressWarnings({"unused", "deprecation"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1595961611_bf2f098015_activity_title);
		
		if (savedInstanceState != null) {
			// A restored activity defaults to showing captions when the key is missing, whereas a
			// fresh start uses captionsByDefault.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsByDefault;
		}
		// Created before the adapter, because getItem hands this manager to every new fragment.
		captionManager = CaptionManager.create(this);
		
		// Add a receiver to handle callbacks from the WallpaperManager. 
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver leaks or the
		// unregister call fails.
		this.registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		
		// Set up pager and load the gallery resources.
		// Set a 16dp gap between adjacent pages.
		pager.setPageMargin((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics())));
		pager.setAdapter(pagerAdapter);
		// Registers this activity as the pager's page-change listener, so caption syncing follows
		// page changes.
		pager.setOnPageChangeListener(this);

		// Scroll the ViewPager to the selected index, if requested to do so.
		if (shouldScrollToIndex) {
			Bundle extras = this.getIntent().getExtras();
			int initialPosition = -1;
			if (extras != null) {
				// The "index_position" extra selects the starting page; when it is absent, -1
				// leaves the pager on its first page.
				initialPosition = extras.getInt("index_position", -1);
			}
			if (initialPosition != -1) {
				pager.setCurrentItem(initialPosition, false);
			}
		}

		// Load the content ad.
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Fills the content ad slot from the layout after the pager is ready.
		AdLoader.load(this, layout, AdUnits.CONTENT, false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The "CaptionState" key must match the one read in onCreate and
			// onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The caption state is restored before the superclass call.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The caption toggle appears only when captions are on by default, so with the current
			// false value it is always removed.
			if (!captionsByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareSupported) {
			// The share item is added in code rather than from the menu resource and is always
			// shown in the toolbar with its icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperSupported) {
			// Group ids 1 and 3 are what onContextItemSelected dispatches on; the item id 0 is not
			// used.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareSupported) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		// With no valid current page the item is passed to the superclass.
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		
		switch (item.getGroupId()) {
		case 1:
			if(wallpaperSupported) {
				checkWallpaperPermission();
			}
			break;
		// No item is added with group 2 here, so this case does nothing.
		case 2:
			// Nothing to do.
			break;
		case 3:
			if (shareSupported) {
				Intent shareIntent = createShareChooser(position);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// An empty grantResults array, as when the request is interrupted, is treated like
				// a denial and nothing happens.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission granted
					setAsWallpaper(this.pager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Loads the content ad into the same layout slot as onCreate when a delayed load is
		// signalled.
		AdLoader.load(this, layout, AdUnits.CONTENT, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
