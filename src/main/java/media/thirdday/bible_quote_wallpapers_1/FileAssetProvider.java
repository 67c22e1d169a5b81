/*
 * Serves files bundled in the app's assets through a content provider, using each URI path without
 * its leading slash as the asset name. onCreate stores the AssetManager that the open and query
 * methods share. Both asset-open methods return the asset's descriptor, and query returns one row
 * with the file name, an optional size and a fixed JPEG type. Insert, update, delete and plain
 * openFile change nothing.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	/**
	 * Formats the unable_to_open_file string with the URI, using AndromoApplication's context
	 * rather than this provider's.
	 */
	private static String buildErrorMessage(final Uri uri) {

		return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {

		return 0;
	}

	@Override
	public String getType(final Uri uri) {

		// Every URI is reported as JPEG, whatever asset it names.
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {

		return null;
	}

	@Override
	public boolean onCreate() {

		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {

		// Determine the path for the file
		final String filePath = uri.getPath().substring(1);

		// Check if we have any path
		if (filePath == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		// Try to open the file and return the result
		try {
			// A URI whose path is img/a.jpg opens the asset img/a.jpg. openFd fails on compressed
			// or missing assets, and that failure is reported as FileNotFoundException.
			return assetManager.openFd(filePath);
		} catch (IOException exception) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {

		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {

		// Determine the path for the file
		final String filePath = uri.getPath().substring(1);

		// Check if we have any path
		if (filePath == null) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}

		// Try to open the file and return the result
		try {
			// This is the same lookup as openAssetFile, and the MIME filter and options are
			// ignored.
			return assetManager.openFd(filePath);
		} catch (IOException exception) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

		// Determine the path for the file
		final String filePath = uri.getPath().substring(1);

		// Get length of file
		long length = 0;
		if (filePath != null) {
			try {
				// The descriptor is opened only to read its length and is then closed. Any failure
				// leaves the length at zero.
				final AssetFileDescriptor fileDescriptor = assetManager.openFd(filePath);
				if(fileDescriptor != null) {
					length = fileDescriptor.getLength();
					try {
						fileDescriptor.close();
					} catch (IOException exception) {
					}
				}
			} catch (IOException exception) {
			}
		}

		// Determine column list
		String[] columns;
		// A zero length, whether from a failure or an empty asset, leaves out the SIZE column
		// instead of reporting 0.
		if(length == 0) {
			columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		} else {
			columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		}

		// Construct a cursor pointing to the file (filename)
		final MatrixCursor cursor = new MatrixCursor(columns);
		// The last path segment fills both the name and the DATA column, so img/a.jpg gives a.jpg.
		cursor.addRow((length == 0) ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });

		// Return the filled cursor
		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {

		return 0;
	}
}
