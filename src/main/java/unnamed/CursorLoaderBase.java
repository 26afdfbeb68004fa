package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * Runs a content query through the activity's LoaderManager. Subclasses name the query, turn the
 * cursor into T in onLoadFinished and hand it to onDataLoaded, then call onLoadComplete.
 */
public abstract class CursorLoaderBase<T> implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;

    private Context context;
    private LoaderManager loaderManager;

    /**
     * Starts the query again on the activity's loader manager, so every call reads fresh data.
     */
    public void load(FragmentActivity activity) {
        context = activity.getApplicationContext();
        loaderManager = activity.getSupportLoaderManager();
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    /**
     * When false, the loader and its cursor are dropped once the data has been delivered;
     * otherwise the loader stays and delivers again when the content changes.
     */
    public abstract boolean isCursorCacheable();

    public abstract Uri getContentUri();

    public abstract String getSelection();

    public abstract String[] getSelectionArgs();

    public abstract String[] getProjection();

    protected abstract void onDataLoaded(T data);

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // newest first
        return new CursorLoader(context, getContentUri(), getProjection(), getSelection(),
                getSelectionArgs(), MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    protected void onLoadComplete() {
        if (!isCursorCacheable() && loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
            loaderManager = null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
