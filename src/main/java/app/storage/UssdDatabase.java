/*
 * SQLite helper that creates four tables, inserts single and scheduled USSD entries, and moves a
 * scheduled entry's next run time forward by a day, a week or a month. updateNextSchedule reads
 * and writes times as epoch-millisecond strings. A new scheduled row starts with
 * next_scheduled_date equal to scheduled_date. Any version upgrade drops all four tables and
 * recreates them empty.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selnelio.automatu.R;

import java.util.Date;

public class UssdDatabase extends SQLiteOpenHelper {

    public Context context;

    /**
     * SQLite does not enforce declared VARCHAR lengths, so longer names or codes are still stored.
     */
    private static final String CREATE_SINGLE = "CREATE TABLE IF NOT EXISTS table_single_ussd ( " +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "name VARCHAR(25) NOT NULL, " +
            "descr TEXT , " +
            "ussdcode VARCHAR(20) NOT NULL, " +
            "ussdoptions TEXT " +
            ")";

    /**
     * repeating_interval holds the label that updateNextSchedule compares with the daily, weekly
     * and monthly strings; defaultsim falls back to 1 when an insert omits it.
     */
    private static final String CREATE_SCHEDULED = "CREATE TABLE IF NOT EXISTS table_scheduled_ussd ( " +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "name VARCHAR(25) NOT NULL, " +
            "descr TEXT , " +
            "ussdcode VARCHAR(20) NOT NULL, " +
            "ussdoptions TEXT , " +
            "scheduled_date DATETIME NOT NULL, " +
            "next_scheduled_date DATETIME NOT NULL, " +
            "repeating INTEGER(1) NOT NULL," +
            "repeating_interval VARCHAR(60) , " +
            "defaultsim INT(1) NOT NULL DEFAULT '1' " +
            ")";

    /**
     * When created_at is omitted, SQLite fills it with the UTC time as "YYYY-MM-DD HH:MM:SS" text.
     */
    private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS table_trans_history ( " +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "message TEXT , " +
            "created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP " +
            ")";

    private static final String CREATE_NOTICES = "CREATE TABLE IF NOT EXISTS table_notices ( " +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "message TEXT , " +
            "created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP " +
            ")";

    /**
     * Raising this makes onUpgrade run on existing installs, which deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "automatodb";

    public UssdDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Adds a fixed span to item_scheduledDate, not to the stored next_scheduled_date, and chooses
     * the span by comparing item_repeating_interval, ignoring case, with the localized daily,
     * weekly and monthly strings. For example, a scheduled time of 1,000,000 with the weekly label
     * gives 1,000,000 + 604,800,000 = 605,800,000.
     */
    public void updateNextSchedule(String itemId, String item_scheduledDate, String item_repeating_interval){
        // The day and week products fit in an int (604,800,000 is below 2,147,483,647), but the
        // month product of 2,592,000,000 needs the 1000L long literal.
        final long MILLIS_SINGLE_DAY = (1000 * 60 * 60 * 24);
        final long MILLIS_SINGLE_WEEK = (1000 * 60 * 60 * 24 * 7);
        final long MILLIS_SINGLE_MONTH = (1000L * 60 * 60 * 24 * 30);

        // A non-numeric string makes Long.valueOf throw NumberFormatException before the row is
        // touched.
        Date scheduledDate = new Date(Long.valueOf(item_scheduledDate));

        // If no label matches, the value stays 0 and next_scheduled_date is written as "0".
        long new_schedule_date = 0;

        // These are separate ifs rather than else-ifs, so if several labels matched, the last one
        // would win.
        if ( item_repeating_interval.equalsIgnoreCase(context.getString(R.string.daily)) ){
            long next_day = scheduledDate.getTime() + MILLIS_SINGLE_DAY;
            new_schedule_date = next_day;
        }

        if ( item_repeating_interval.equalsIgnoreCase(context.getString(R.string.weekly)) ){
            long next_week = scheduledDate.getTime() + MILLIS_SINGLE_WEEK;
            new_schedule_date = next_week;
        }

        if ( item_repeating_interval.equalsIgnoreCase(context.getString(R.string.monthly)) ){
            long next_month = scheduledDate.getTime() + MILLIS_SINGLE_MONTH;
            new_schedule_date = next_month;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues ussd_scheduled_values = new ContentValues();

        // The id written here equals the one in the where clause, so the key is unchanged.
        ussd_scheduled_values.put("id", itemId);
        ussd_scheduled_values.put("next_scheduled_date", String.valueOf(new_schedule_date));

        // Returns 1 for an existing id and 0 for an unknown one.
        int updatedRows = db.update("table_scheduled_ussd", ussd_scheduled_values, "id=?", new String[]{itemId} );

        Log.d("update: ", updatedRows+" next schedule time updated");
    }

    public void insertSingleUssd(String name, String descr, String ussdcode, String ussdoptions){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues ussd_single_values = new ContentValues();

        ussd_single_values.put("name", name);
        ussd_single_values.put("descr", descr);
        ussd_single_values.put("ussdcode", ussdcode);
        ussd_single_values.put("ussdoptions", ussdoptions);

        // The values are never empty here, so the null-column argument has no effect.
        long insertedId = db.insert("table_single_ussd", "", ussd_single_values);

        //INSERT returns the new row id, or -1 if the insert failed
        Log.d("insert: ", insertedId+" inserted");
    }

    public void insertScheduledUssd(String name, String descr, String ussdcode, String ussdoptions, String scheduled_date,
                                    int repeating, String repeatingInterval, int defaultSim){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues ussd_scheduled_values = new ContentValues();

        ussd_scheduled_values.put("name", name);
        ussd_scheduled_values.put("descr", descr);
        ussd_scheduled_values.put("ussdcode", ussdcode);
        ussd_scheduled_values.put("ussdoptions", ussdoptions);
        ussd_scheduled_values.put("scheduled_date", scheduled_date);
        // Both date columns start at scheduled_date, so the first run is the scheduled time
        // itself; updateNextSchedule later changes only next_scheduled_date.
        ussd_scheduled_values.put("next_scheduled_date", scheduled_date);
        ussd_scheduled_values.put("repeating", repeating);
        ussd_scheduled_values.put("repeating_interval", repeatingInterval);
        ussd_scheduled_values.put("defaultsim", defaultSim);

        long insertedId = db.insert("table_scheduled_ussd", "", ussd_scheduled_values);

        //INSERT returns the new row id, or -1 if the insert failed
        Log.d("insert: ", insertedId+" inserted");
    }

    /**
     * Runs when the database file is first created, and again from onUpgrade after the tables are
     * dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SINGLE);
        db.execSQL(CREATE_SCHEDULED);
        db.execSQL(CREATE_HISTORY);
        db.execSQL(CREATE_NOTICES);
    }

    /**
     * Every stored row is discarded before the tables are recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_single_ussd");
        db.execSQL("DROP TABLE IF EXISTS table_scheduled_ussd");
        db.execSQL("DROP TABLE IF EXISTS table_trans_history");
        db.execSQL("DROP TABLE IF EXISTS table_notices");

        onCreate(db);
    }
}
