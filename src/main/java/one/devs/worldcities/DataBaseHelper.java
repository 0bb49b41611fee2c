/*
 * Copies a database file bundled in the app's assets into the app's database directory, then opens
 * it for reading and writing. create_db has to run before open, because opening read-write without
 * a create flag fails on a missing file. Once the file exists it is never copied again, so later
 * writes to it persist across starts.
 */
package one.devs.worldcities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * create_db copies the database from assets once, so saved progress survives later starts.
 */
public class DataBaseHelper {
    private static final String DB_NAME = "worldcities.db";
    private final Context context;
    private final File dbFile;

    public DataBaseHelper(Context context) {
        this.context = context;
        this.dbFile = context.getDatabasePath(DB_NAME);
    }

    public void create_db() {
        if (dbFile.exists()) {
            return;
        }
        // getDatabasePath can point into a directory that does not exist yet; mkdirs creates it so
        // FileOutputStream can create the file.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so the caller crashes here instead of later
            // opening a file that was never copied.
            throw new RuntimeException("Could not copy " + DB_NAME, e);
        }
    }

    public SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
