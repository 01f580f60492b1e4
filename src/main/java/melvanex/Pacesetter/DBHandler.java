/*
 * Keeps blood pressure readings and VAIACA records in a local SQLite database. SQLiteOpenHelper
 * creates the two tables on first open and rebuilds them when the version changes. Each record
 * type has add, list, count, delete and clear methods, and VAIACA records can also be updated;
 * rows are matched on their integer primary key. A reading's UTC time is stored as the toString()
 * text of getReadingDateUTC() and read back by parsing it with a fixed Joda-Time pattern, so the
 * two formats must agree. Some methods close the database after use, while others leave it open
 * for the helper to reuse.
 */
package melvanex.Pacesetter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import melvanex.Pacesetter.models.BloodPressureMeasurement;

//The handler enables the database interaction
public class DBHandler extends SQLiteOpenHelper {

    //Schema description
    private static final int DATABASE_VERSION = 13;
    private static final String DATABASE_NAME = "bpInfo";
    private final String TABLE_BP = "BP";
    private final String TABLE_VAICA = "VAIACA";

    //Keys
    private final String KEY_ID = "id";
    private final String KEY_SYSTOLIC = "result_sys";
    private final String KEY_DIASTOLIC = "result_dia";
    private final String KEY_PULSE = "result_pulse";
    private final String KEY_BP_READING_DATE_UTC = "result_date_utc";
    private final String KEY_BP_READING_DATE_DTO = "result_date_dto";
    private final String KEY_BP_READING_DATE_CTZ = "result_date_ctz";
    private final String KEY_ID2 = "_id";
    private final String KEY_TYPE = "result_type";
    private final String KEY_RES_DATE2 = "result_date_2";

    //Constructor for the class
    public DBHandler(Context context) {
        // Because DATABASE_VERSION is passed here, raising it makes onUpgrade run on databases
        // that already exist.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Create the database schema
    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllBPs reads columns by position (id 0, systolic 1, diastolic 2, pulse 3, UTC 4, DTO
        // 5, CTZ 6), so adding or reordering columns here shifts those indexes.
        String CREATE_BP_TABLE = "CREATE TABLE " + TABLE_BP + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_SYSTOLIC + " INTEGER NOT NULL,"
                + KEY_DIASTOLIC + " INTEGER NOT NULL,"
                + KEY_PULSE + " INTEGER NOT NULL,"
                + KEY_BP_READING_DATE_UTC + " TEXT NOT NULL,"
                + KEY_BP_READING_DATE_DTO + " TEXT NOT NULL,"
                + KEY_BP_READING_DATE_CTZ + " TEXT NOT NULL"
                + ")";
        db.execSQL(CREATE_BP_TABLE);

        // getAllVaicas reads these three columns by position 0 to 2, in this order.
        String CREATE_VAICA_TABLE = "CREATE TABLE " + TABLE_VAICA + "("
                + KEY_ID2 + " INTEGER PRIMARY KEY,"
                + KEY_TYPE + " INTEGER NOT NULL,"
                + KEY_RES_DATE2 + " TEXT NOT NULL"
                + ")";
        db.execSQL(CREATE_VAICA_TABLE);
    }

    //Drop the current tables and recreate them
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost on any version change, whatever the old version was; onCreate
        // then builds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VAICA);
        onCreate(db);
    }
    //Add the BP the database
    public void addBP(BloodPressureMeasurement bp) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is left out, so SQLite assigns the row id through the INTEGER PRIMARY KEY column.
        ContentValues values = new ContentValues();
        values.put(KEY_SYSTOLIC, bp.getSystolic());
        values.put(KEY_DIASTOLIC, bp.getDiastolic());
        values.put(KEY_PULSE, bp.getPulse());
        // Stored as text, which getAllBPs parses back with its pattern.
        values.put(KEY_BP_READING_DATE_UTC, bp.getReadingDateUTC().toString());
        values.put(KEY_BP_READING_DATE_DTO, bp.getReadingDateDTO());
        values.put(KEY_BP_READING_DATE_CTZ, bp.getReadingDateCTZ());
        db.insert(TABLE_BP, null, values);
        db.close();
    }

    //Return a list of all BPs
    public List<BloodPressureMeasurement> getAllBPs() {
        List<BloodPressureMeasurement> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_BP;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The pattern expects milliseconds and a zone offset; text that does not match makes
        // parseDateTime throw IllegalArgumentException, which leaves this method after the finally
        // block has closed the cursor.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            // moveToFirst returns false on an empty table, so the result is then an empty list.
            if (cursor.moveToFirst()) {
                do {
                    BloodPressureMeasurement bp = new BloodPressureMeasurement();
                    bp.setBloodPressureId(Integer.parseInt(cursor.getString(0)));
                    bp.setSystolic(cursor.getInt(1));
                    bp.setDiastolic(cursor.getInt(2));
                    bp.setPulse(cursor.getInt(3));
                    bp.setReadingDateUTC(fmt.parseDateTime(cursor.getString(4)));
                    bp.setReadingDateDTO(cursor.getString(5));
                    bp.setReadingDateCTZ(cursor.getString(6));
                    list.add(bp);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    //Return the number of BPs in the database
    public int getBPCount(){
        // The count comes from loading every row and taking the cursor's row count; an empty table
        // gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_BP;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Delete a certain BP
    public void deleteBP(BloodPressureMeasurement bp) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the measurement's id; an id with no matching row deletes nothing.
        db.delete(TABLE_BP, KEY_ID + " = ?", new String[] { String.valueOf(bp.getBloodPressureId()) });
        db.close();
    }
    //clear all BPs
    public void clearBP() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table; with no AUTOINCREMENT, SQLite gives the next
        // inserted row id 1 again.
        db.execSQL("delete from "+TABLE_BP);
    }

    //Add a VAIACA to the database
    public void addVaiaca(VaiacaLite vaiaca) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The time period goes into the result_type column and is read back as text by
        // getAllVaicas.
        values.put(KEY_TYPE, vaiaca.getTimePeriod());
        values.put(KEY_RES_DATE2, vaiaca.getResultDate());
        db.insert(TABLE_VAICA, null, values);
        db.close();
    }

    //Get a list of all VAIACAs
    public List<VaiacaLite> getAllVaicas() {
        List<VaiacaLite> list = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_VAICA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                VaiacaLite vaiaca = new VaiacaLite();
                vaiaca.setId(Integer.parseInt(cursor.getString(0)));
                vaiaca.setTimePeriod(cursor.getString(1));
                vaiaca.setResultDate(cursor.getString(2));
                list.add(vaiaca);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //Return the number of VAICAs in the database
    public int getVaiacaCount(){
        String countQuery = "SELECT  * FROM " + TABLE_VAICA;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Update a VAIACA
    public int updateVaiaca(VaiacaLite vaiaca) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, vaiaca.getTimePeriod());
        values.put(KEY_RES_DATE2, vaiaca.getResultDate());
        // Returns the number of rows changed, which is 0 when no row has this id.
        return db.update(TABLE_VAICA, values, KEY_ID2 + " = ?", new String[] {String.valueOf(vaiaca.getId())});
    }

    //Delete a certain VAIACA
    public void deleteVaiaca(VaiacaLite vaiaca) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the record's id; an id with no matching row deletes nothing.
        db.delete(TABLE_VAICA, KEY_ID2 + " = ?", new String[] { String.valueOf(vaiaca.getId()) });
        db.close();
    }

    //Clear all VAICAs
    public void clearVaiaca() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every VAIACA row but keeps the table, so later inserts still work.
        db.execSQL("delete from "+TABLE_VAICA);
    }
}
