/*
 * Runs the SQL on the levels and stats tables; each method takes the open database handle from its
 * caller. getlevels maps each levels row to a LevelEntity, and saveLevel overwrites one level's
 * state. The stats getters and setters all go through getStat and setStat, which put a fixed
 * column name into the SQL and bind the row id as a parameter.
 */
package one.devs.worldcities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the levels and the stats rows of the game database.
 */
public class Queries {

    public Queries(Context context) {
    }

    /** All levels ordered by id, so level id is at list index id - 1. */
    public List<LevelEntity> getlevels(SQLiteDatabase db) {
        List<LevelEntity> levels = new ArrayList<>();
        Cursor cursor = db.rawQuery(
                "SELECT id, v1, v2, v3, v4, answer, description, correct FROM levels ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Columns 1 to 4 hold the options. Arrays.asList gives a fixed-size list, so callers
            // cannot add or remove options from it.
            List<String> versions = Arrays.asList(
                    cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
            levels.add(new LevelEntity(cursor.getInt(0), versions, cursor.getString(5),
                    cursor.getString(6), cursor.getInt(7)));
        }
        // The values were copied into entities, so the returned list stays usable after the cursor
        // is closed.
        cursor.close();
        return levels;
    }

    public void saveLevel(SQLiteDatabase db, int id, int correct) {
        // If no row has that id, the update matches nothing and nothing changes, without an error.
        db.execSQL("UPDATE levels SET correct = ? WHERE id = ?", new Object[]{correct, id});
    }

    public int getStatCount(SQLiteDatabase db, int row) {
        return getStat(db, "count", row);
    }

    public int getStatCorr(SQLiteDatabase db, int row) {
        return getStat(db, "corr", row);
    }

    public int getStatWrong(SQLiteDatabase db, int row) {
        return getStat(db, "wrong", row);
    }

    /** Stores value as the new figure; the callers pass the old one plus 1. */
    public void addStatCount(SQLiteDatabase db, int row, int value) {
        setStat(db, "count", row, value);
    }

    public void addStatCorr(SQLiteDatabase db, int row, int value) {
        setStat(db, "corr", row, value);
    }

    public void addStatWrong(SQLiteDatabase db, int row, int value) {
        setStat(db, "wrong", row, value);
    }

    private int getStat(SQLiteDatabase db, String column, int row) {
        // column is concatenated into the SQL, but only the three fixed names from the public
        // wrappers reach it; the row id is bound.
        Cursor cursor = db.rawQuery("SELECT " + column + " FROM stats WHERE id = ?",
                new String[]{String.valueOf(row)});
        // A missing stats row reads as 0 instead of failing. For example, asking for row 2 when
        // only row 1 exists gives 0.
        int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return value;
    }

    private void setStat(SQLiteDatabase db, String column, int row, int value) {
        // Like saveLevel, this only updates: if the row is absent, no row is inserted and the
        // value is lost.
        db.execSQL("UPDATE stats SET " + column + " = ? WHERE id = ?", new Object[]{value, row});
    }
}
