/*
 * Runs one scheduled USSD when its alarm broadcast arrives: reads the row from
 * table_scheduled_ussd matching the scheduleId extra and sends its code and options through
 * UssdRunner. onReceive creates all helpers that runSchedule uses, so runSchedule must not be
 * called before them. When SimPrefs reports dual SIM, the row's defaultsim value picks the SIM;
 * otherwise the code is sent without a SIM index. A repeating row then has its next schedule
 * written by the database helper.
 */
package com.selnelio.automatu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.ui.AppActions;
import app.ui.UssdRunner;
import app.storage.UssdDatabase;
import app.storage.SimPrefs;

import java.util.ArrayList;

/**
 * The concept of this class 'RunScheduledUSSDService' is that is serves as
 * the broadcast receiver that is activated when an alarm is triggered
 * so that scheduled USSDs should be executed.
 */
public class RunScheduledUSSDService extends BroadcastReceiver {

    public AppActions optionsParser;
    public int scheduleId;
    public UssdDatabase dbHelper;
    public SimPrefs simPrefs;
    public UssdRunner ussdSender;

    /**
     * Does nothing when the intent has no extras; a bundle without scheduleId gives 0, and the
     * query then looks up id 0.
     */
    public final void runSchedule(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            scheduleId = bundle.getInt("scheduleId");

            // to fetch the ussd to be sent!!
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            // scheduleId is an int, so the query text holds only digits after the equals sign,
            // e.g. id 7 gives WHERE id=7.
            String sql = "SELECT * FROM table_scheduled_ussd WHERE id=" + scheduleId;


            Cursor cursor = database.rawQuery(sql + "", null);

            int ussdOptionsColumn, ussdCodeColumn, defaultSimColumn, nameColumn, scheduledDateColumn, repeatingIntervalColumn, repeatingColumn;

            int repeating = 0;
            String scheduledDate = "";
            String repeatingInterval = "";

            // When no row matches, nothing is sent and repeating stays 0, so no next schedule is
            // written either.
            if (cursor.moveToFirst()) {
                ussdCodeColumn = cursor.getColumnIndex("ussdcode");
                ussdOptionsColumn = cursor.getColumnIndex("ussdoptions");
                defaultSimColumn = cursor.getColumnIndex("defaultsim");
                scheduledDateColumn = cursor.getColumnIndex("scheduled_date");
                repeatingIntervalColumn = cursor.getColumnIndex("repeating_interval");
                repeatingColumn = cursor.getColumnIndex("repeating");
                nameColumn = cursor.getColumnIndex("name");

                //store the retrieved ussd code and ussd options for later use
                String ussdCode = cursor.getString(ussdCodeColumn);
                String ussdOptions = cursor.getString(ussdOptionsColumn);
                int defaultSim = cursor.getInt(defaultSimColumn);
                String name = cursor.getString(nameColumn);

                scheduledDate = cursor.getString(scheduledDateColumn);
                repeatingInterval = cursor.getString(repeatingIntervalColumn);
                repeating = cursor.getInt(repeatingColumn);

                // The options column is split by AppActions into the list passed along with the
                // code to UssdRunner.
                ArrayList<String> ussdPins = optionsParser.splitStarSeparated(ussdOptions);

                if (simPrefs.isDualSim()) { //if its dual sim
                    ussdSender.runUssdAtIndex(ussdCode, defaultSim, ussdPins, name);
                } else { //send directly to the default sim
                    ussdSender.runUssdSequence(ussdCode, ussdPins, name);
                }
            }
            cursor.close();


            // Only rows with repeating equal to 1 get updateNextSchedule, using the stored date
            // and interval strings as read.
            if (repeating == 1) {
                dbHelper.updateNextSchedule(String.valueOf(scheduleId), scheduledDate, repeatingInterval);
            }
            dbHelper.close();

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        optionsParser = new AppActions(context);

        ussdSender = new UssdRunner(context);
        dbHelper = new UssdDatabase(context);
        simPrefs = new SimPrefs(context);

        runSchedule(intent);
    }
}
