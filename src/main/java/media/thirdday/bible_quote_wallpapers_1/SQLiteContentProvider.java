/*
 * Base ContentProvider that runs each insert, update and delete in its own SQLite transaction and
 * sends change notifications only after that transaction ends. Subclasses supply the open helper
 * and the *Internal methods, which do the SQL and call addPendingUri for each URI to notify;
 * notifyPendingUris drains that set. applyBatch and bulkInsert run many operations inside one
 * transaction. During applyBatch a thread-local flag makes the single-row methods call the
 * internal ones directly, so they join the outer transaction and notification waits until the
 * batch ends.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract public class SQLiteContentProvider extends ContentProvider {
    /**
     * Set in onCreate; each write method asks it for a writable database.
     */
    SQLiteOpenHelper openHelper;
    /**
     * Reassigned by every write entry point before its transaction begins, so subclasses can use
     * it inside the *Internal methods.
     */
    protected SQLiteDatabase database;
    /**
     * Per thread, so only calls made on the thread running applyBatch skip their own transaction.
     */
    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<>();
    /**
     * Shared across threads and guarded by synchronizing on the set itself; created in onCreate.
     */
    private Set<Uri> pendingUris;

    /**
     * Creates the helper used to open the database. Called once from {@link #onCreate()}.
     */
    abstract public SQLiteOpenHelper createOpenHelper(Context context);

    abstract public int deleteInternal(Uri uri, String selection, String[] selectionArgs);

    abstract public Uri insertInternal(Uri uri, ContentValues values);

    abstract public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    protected final void addPendingUri(Uri uri) {
        synchronized (pendingUris) {
            pendingUris.add(uri);
        }
    }

    private boolean isBatchActive() {
        // get() is null on a thread that never ran applyBatch, which counts as no batch.
        return (inBatch.get() != null && inBatch.get());
    }

    private void notifyPendingUris() {
        Set<Uri> pendingUrisCopy;
        synchronized (pendingUris) {
            // The set is copied and cleared under the lock, and the notifications are sent outside
            // it. URIs added meanwhile wait for the next drain.
            pendingUrisCopy = new HashSet<Uri>(pendingUris);
            pendingUris.clear();
        }

        ContentResolver contentResolver = getContext().getContentResolver();
        Iterator<Uri> uriIterator = pendingUrisCopy.iterator();
        while (uriIterator.hasNext()) {
            contentResolver.notifyChange(uriIterator.next(), null, false);
        }
    }

    /**
     * Applies all operations in a single transaction, yielding where allowed,
     * and notifies the pending URIs afterwards.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        int ypCount = 0;
        int opCount = 0;
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            inBatch.set(true);

            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // opCount counts operations since the last yield point. With 500 operations and no
                // yield allowed, i = 499 raises it to 500 and the batch fails, so at most 499 run
                // between yield points. ypCount goes into the exception.
                if (++opCount >= 500) {
                    throw new OperationApplicationException("Too many content provider operations between yield points. "
                            + "The maximum number of operations per yield point is 500", ypCount);
                }
                final ContentProviderOperation operation = operations.get(i);
                // The first operation never yields. yieldIfContendedSafely(4000) may commit so
                // far, let another thread in and pause up to 4000 ms before reopening; ypCount
                // counts only actual yields.
                if (i > 0 && operation.isYieldAllowed()) {
                    opCount = 0;
                    if (database.yieldIfContendedSafely(4000)) {
                        ypCount++;
                    }
                }
                // Earlier results are passed along so an operation can use back-references to
                // them.
                results[i] = operation.apply(this, results, i);
            }
            database.setTransactionSuccessful();
            return results;
        } finally {
            // If an operation throws, setTransactionSuccessful is never reached and endTransaction
            // rolls back, but pending URIs are still notified.
            inBatch.set(false);
            database.endTransaction();
            notifyPendingUris();
        }
    }

    /**
     * Calls {@link #insertInternal(Uri, ContentValues)} in a transaction and notifies the resolver.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int numValues = values.length;
        int rowsInserted = 0;
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < numValues; i++) {
                // The Uri from insertInternal is not used; the count returned is numValues, and
                // only once every row is in.
                insertInternal(uri, values[i]);
                database.yieldIfContendedSafely();
            }
            database.setTransactionSuccessful();
            rowsInserted = numValues;
        } finally {
            database.endTransaction();
        }
        // Called after the finally block, so an exception skips notification and the pending URIs
        // wait for the next successful write.
        notifyPendingUris();
        return rowsInserted;
    }

    /**
     * Calls {@link #deleteInternal(Uri, String, String[])} within a transaction
     * unless a batch is active.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result;
        // Inside a batch the delete runs in the batch's transaction, and applyBatch sends its
        // notifications.
        if (!isBatchActive()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = deleteInternal(uri, selection, selectionArgs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingUris();
        } else {
            result = deleteInternal(uri, selection, selectionArgs);
        }
        return result;
    }

    /**
     * Calls {@link #insertInternal(Uri, ContentValues)} within a transaction
     * unless a batch is active.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        if (!isBatchActive()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = insertInternal(uri, values);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingUris();
        } else {
            result = insertInternal(uri, values);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * Creates a new helper object to open the database.
     */
    @Override
    public boolean onCreate() {
        // No database is opened here; the first write opens it through getWritableDatabase.
        openHelper = createOpenHelper(getContext());
        pendingUris = new HashSet<Uri>();
        return true;
    }

    /**
     * Calls {@link #updateInternal(Uri, ContentValues, String, String[])} within a transaction
     * unless a batch is active.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result;
        if (!isBatchActive()) {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                result = updateInternal(uri, values, selection, selectionArgs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            notifyPendingUris();
        } else {
            result = updateInternal(uri, values, selection, selectionArgs);
        }
        return result;
    }
}
