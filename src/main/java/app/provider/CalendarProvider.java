/*
 * Wraps content provider access in query, batch and insert calls whose signatures match
 * ContentResolver's query, applyBatch and insert.
 */
package app.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

public interface CalendarProvider {


	Cursor queryRecords(Uri uri,
						String[] projection,
						String selection,
						String[] selectionArgs,
						String sortOrder);
	/**
	 * Declares the checked OperationApplicationException and RemoteException, so every caller must
	 * handle or rethrow both.
	 */
	ContentProviderResult[] applyBatch(String authority,
										ArrayList<ContentProviderOperation> operations)
											throws OperationApplicationException, RemoteException;


	Uri insertRecord(Uri uri, ContentValues values);
}
