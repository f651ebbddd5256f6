/*
 * Prepares the Robolectric device before the app starts. onCreate marks external storage as
 * mounted and registers a MediaStoreProvider under the media store authority through
 * ShadowContentResolver. Only then does it run MyApplication.onCreate, so the app's startup
 * already sees both. MediaStoreProvider has two live paths: call answers with the file: Uri of the
 * path in arg, and query gives a row only for /internal/audio/media/7. Every other operation
 * returns null or 0.
 */
package com.syrovan.yunding;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The host's device for the app: Robolectric creates this in place of MyApplication (by its name), with an
 * SD card mounted and a media store as on a phone (with one notification sound), then runs the app's own onCreate.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		// Set before super.onCreate so that any storage check during the app's startup finds the
		// card mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		ContentProvider media = new MediaStoreProvider();
		// attachInfo binds the provider to this context and authority; registerProviderInternal
		// then routes resolver calls for that authority to this instance.
		media.attachInfo(this, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		// Runs last, once storage and the provider are in place.
		super.onCreate();
	}

	/**
	 * The phone's media store as far as the platform asks it when it hands a file:// camera output on
	 * (targetSdk below 30): a scanned file keeps its own address.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle found = new Bundle();
			found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return found;
		}
		/** Answers the title of the phone's one notification sound, content://media/internal/audio/media/7. */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any other path gets null, meaning no cursor at all rather than an empty one.
			if (!uri.getPath().equals("/internal/audio/media/7")) return null;
			MatrixCursor sound = new MatrixCursor(projection);
			// Builds one row with a value for each requested column: TITLE gets the sound's title
			// and every other column gets the string 7. A null projection fails here at
			// Arrays.stream, so callers must name their columns.
			sound.addRow(Arrays.stream(projection).map(column -> column.equals(MediaStore.MediaColumns.TITLE) ? "叮咚" : "7").toArray());
			return sound;
		}
		/**
		 * Type lookups, inserts, deletes and updates are not served; they answer null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
