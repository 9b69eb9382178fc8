/*
 * Opens the app's SQLite database from a file on external storage and keeps one shared helper and
 * one shared open connection in static fields. On first creation, once the app has write
 * permission, the bundled asset database is copied to that path. On a version change the contents
 * table is reloaded from a raw SQL resource, while the readers' answers and settings are carried
 * across. Permission checks, the copy and toasts are static, so they can run before any helper
 * exists.
 */
package com.tallano.book.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tallano.book.service.Answerables;
import com.tallano.book.view.Settings;
import com.tallano.lessonsonchristianliving.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The helper opens its database by this absolute path, so the file lives outside the app's
     * private storage.
     */
    public static final String DB_FOLDER_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.tallano.lessonsonchristianliving/db/";
    public static final String DB_FILE_NAME = "LessonsOnChristianLiving.sqlite";
    public static final int VERSION_NUMBER = 4;
    /**
     * A file at the target path longer than this many bytes is kept as it is; a file of exactly
     * this size or smaller is replaced by a fresh copy.
     */
    public static final int MINIMUM_DB_FILE_SIZE_IN_BYTES = 163607;
    public static final byte WRITE_EXTERNAL_REQUEST_CODE = 11;

    private Context context;
    /**
     * Every caller shares both static fields, and getDatabaseHelper and getExternalDb create them
     * lazily. closeDb only closes the connection, so a later getExternalDb reopens it through the
     * same helper.
     */
    public static DatabaseHelper databaseHelper;
    public static SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DB_FOLDER_PATH + DB_FILE_NAME, null, VERSION_NUMBER);
        this.context = context;
    }

    public static void closeDb() {
        if (db != null && db.isOpen()) db.close();
    }

    /**
     * Returns the shared connection, opening a writable one when none exists or the last one was
     * closed; that open is where SQLiteOpenHelper may run onCreate or onUpgrade.
     */
    public static SQLiteDatabase getExternalDb(Context context) {
        if (db == null || !db.isOpen())
            db = getDatabaseHelper(context).getWritableDatabase();
        return db;
    }

    /**
     * The first caller's context is the one the helper keeps, and any context passed later is
     * ignored.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("Database", "onCreate");
        doExternalizeDb();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Answers and settings are read before rePopulateContents deletes every row, since
        // afterwards they would be gone; they are then written back onto the reloaded rows by _id.
        Map<String, String> userInputs = Answerables.loadUserInputs(db);
        Settings settings = Settings.newInstance(db);

        rePopulateContents(db);
        Answerables.save(userInputs, db);
        settings.save(db);
    }

    private void rePopulateContents(SQLiteDatabase db) {
        db.execSQL("DELETE FROM contents;");
        InputStream inputStream = context.getResources().openRawResource(R.raw.migration_contents_data);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;

        try {
            // Each line of the raw resource runs as one SQL statement. An exception stops the
            // remaining lines and is rethrown, so the upgrade's transaction is rolled back.
            while ((line = bufferedReader.readLine()) != null) {
                db.execSQL(line);
            }
            bufferedReader.close();
        } catch (Exception e) { e.printStackTrace(); throw new RuntimeException(e); }
    }

    public static boolean externalizeDb(Context context) throws IOException {
        boolean isExternalizationSuccessful = false;
        // The context must be an Activity, since the permission check may finish it; without
        // permission nothing is copied and false is returned.
        if (requestWriteExternalPermission((Activity)context)) {
            File dbFolder = new File(DB_FOLDER_PATH);
            boolean result = dbFolder.mkdirs();
            Log.e("mkdir result", result+"");

            File dbFile = new File(DB_FOLDER_PATH, DB_FILE_NAME);

            Log.e("dB file exists", String.valueOf(dbFile.exists()));

            if (dbFile.exists()) {
                // For example, a 163607-byte file fails this check and is deleted and copied
                // again, while a 163608-byte file is kept and false is returned.
                boolean isDbSizeAcceptable = dbFile.length() > MINIMUM_DB_FILE_SIZE_IN_BYTES;
                Log.e("external db size", String.valueOf(dbFile.length()));
                Log.e("isDbSizeAcceptable", String.valueOf(isDbSizeAcceptable));
                /* Assuming db file is not corrupt */
                if (isDbSizeAcceptable) return false;
                dbFile.delete();
            } else {
                File folderdir = new File(DB_FOLDER_PATH);
                folderdir.mkdirs();
            }
            InputStream myInput = context.getAssets().open("db/" + DB_FILE_NAME);
            if (myInput != null) {
                FileOutputStream myOutput = new FileOutputStream(dbFile);
                byte[] buffer = new byte[1024];
                int length;
                try {
                    // Copies in 1024-byte chunks until read returns -1. A copy error is shown as a
                    // toast instead of being thrown, and the partly copied file is deleted.
                    while ((length = myInput.read(buffer)) != -1)
                        myOutput.write(buffer, 0, length);
                    isExternalizationSuccessful = true;
                } catch (Exception e) {
                    showMessage(e.getMessage(), context);
                }
                myInput.close();
                myOutput.flush();
                myOutput.close();
                if (!isExternalizationSuccessful) dbFile.delete();
            }
        }

        return isExternalizationSuccessful;
    }

    /**
     * Called from onCreate, so the copy happens while SQLiteOpenHelper is first opening the
     * database at the external path.
     */
    public void doExternalizeDb() {
        try {
            externalizeDb(context);
        } catch (IOException ioe) {
            Log.e("Error", ioe.getMessage());
            // Rethrown so that the database is not marked as created without its contents.
            throw new RuntimeException(ioe);
        }
    }

    public static boolean requestWriteExternalPermission(Activity activity) {
        // When permission is missing, the request is made and the activity is finished at once, so
        // the caller gets false and must not keep using this activity.
        boolean isWritePermissible = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isWritePermissible) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_REQUEST_CODE);
            activity.finish();
        }
        return isWritePermissible;
    }

    public static void showMessage(String msg, Context context) {
        showMessageInternal(msg, context, Toast.LENGTH_LONG);
    }

    private static void showMessageInternal(String msg, Context context, int toastLength) {
        Toast toast = Toast.makeText(context, msg, toastLength);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
}
