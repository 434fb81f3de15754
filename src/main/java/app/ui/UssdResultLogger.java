/*
 * Final callback for each USSD reply: it stores the header-prefixed message as a new row in
 * table_trans_history and broadcasts the same text as a notification through the runner.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.dialer.UssdDialer;

public class UssdResultLogger implements UssdDialer.UssdCallback {
    public final UssdRunner runner;
    public final String header;

    public UssdResultLogger(UssdRunner ussdRunner, String dialerMessage) {
        this.runner = ussdRunner;
        this.header = dialerMessage;
    }

    @Override
    public void logResult(String text) {
        Log.d("FINALMESSAGE",text);
        //add the transaction to the database and alarm the user...
        SQLiteDatabase database = runner.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Example: header "Balance check" and text "OK" give "Balance check. OK".
        String finalMessage = header + ". " + text;
        contentValues.put("message", finalMessage);
        // insert returns the new row id, or -1 on failure, and that value is only logged.
        long response = database.insert("table_trans_history", null, contentValues);
        Log.d("trans_added", response + " added");

        //and inform the user..
        runner.broadcastNotification(header + ". " + text);

    }
}
