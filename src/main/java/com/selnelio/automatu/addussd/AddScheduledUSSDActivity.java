package com.selnelio.automatu.addussd;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.i;

import app.common.text.input.EditTextUtils;

import app.storage.SimPrefs;
import app.storage.UssdDatabase;
import app.ui.AppActions;
import app.ussd.schedule.listener.ClearFormClickListener;
import app.ussd.schedule.listener.ClearRepeatClickListener;
import app.ussd.schedule.listener.DateSetListener;
import app.ussd.schedule.listener.RepeatIntervalClickListener;
import app.ussd.schedule.listener.TimeSetListener;

import com.selnelio.automatu.R;
import com.selnelio.automatu.service.ScheduledUSSDOngoingNotificationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This activity allows users to create a scheduled short code ussd.
 */
public class AddScheduledUSSDActivity extends i implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    //initialise vars for storage and display
    //similar to AddSingleUSSDActivity
    public String ussdId = "";
    public String ussdName = "";
    public String ussdDesc = "";
    public String ussdCode = "";
    public String ussdOptions = "";
    /**
     * Holds epoch milliseconds as text; empty means no date has been chosen yet, and saving is
     * blocked.
     */
    public String scheduledDate = "";
    /**
     * Starts null, unlike the other text fields, and is stored as it stands when saving.
     */
    public String repeatInterval;
    /**
     * 0 means no repeat and 1 means repeating; only these two values restore a radio button in
     * onCreate.
     */
    public int repeating = 0;
    public boolean updateMode = false;
    /**
     * 0 selects SIM 1 and 1 selects SIM 2.
     */
    public int defaultSim;

    public EditText nameInput;
    public EditText descInput;
    public EditText codeInput;
    public EditText optionsInput;
    public LinearLayout defaultSimLayout;

    public Button saveButton;
    public Button timeButton;

    //initialise variables for repeatinference
    public RadioGroup repeatingGroup;
    public RadioGroup simGroup;
    public RadioButton repeatingButton;
    public RadioButton noRepeatButton;
    public TextView repeatingInterval;
    public RadioButton sim1Button;
    public RadioButton sim2Button;
    /**
     * Static, so the value is shared by every instance and remains after this activity finishes;
     * startAlarm sends whatever it holds.
     */
    public static long repeatIntervalMillis;
    public AlertDialog intervalDialog;


    public int pickedYear;
    public int pickedMonth;
    public int pickedDay;

    public TimePickerDialog timePicker;
    public DatePickerDialog datePicker;
    public Calendar calendar;
    public SimPrefs simPrefs;
    public UssdDatabase dbHelper;
    public AppActions appActions;

    /**
     * Called when the activity is starting. This is responsible for initialising the layout and views
     * and other instance variables
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_scheduledussd);

        getActionBar().setTitle(getString(R.string.add_a_schedule));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new UssdDatabase(AddScheduledUSSDActivity.this);
        simPrefs = new SimPrefs(AddScheduledUSSDActivity.this);
        appActions = new AppActions(AddScheduledUSSDActivity.this);
        calendar = Calendar.getInstance();

        //initialise the views
        nameInput = findViewById(R.id.edtUssdName);
        descInput = findViewById(R.id.edtUssdDesc);
        codeInput = findViewById(R.id.edtUssdCode);
        optionsInput = findViewById(R.id.edtUssdOptions);
        repeatingGroup = findViewById(R.id.radioGroupRepeatUSSD);
        simGroup = findViewById(R.id.radioGroupSIM);
        repeatingButton = findViewById(R.id.radioRepeating);
        noRepeatButton = findViewById(R.id.radioNoRepeating);
        repeatingInterval = findViewById(R.id.txtRepeatingInterval);
        sim1Button = findViewById(R.id.radioSIM1);
        sim2Button = findViewById(R.id.radioSIM2);
        timeButton = findViewById(R.id.btnSelectTime);
        defaultSimLayout = findViewById(R.id.layout_defaultsim);

        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        timeButton.setOnClickListener(this);

        // Both listeners are attached before the extras are restored, so the toggles below already
        // run onCheckedChanged and set repeating and defaultSim through it.
        simGroup.setOnCheckedChangeListener(this);
        repeatingGroup.setOnCheckedChangeListener(this);

        //check if sim support is enabled, if not hide the default sim selector
        if (!simPrefs.isDualSim()) {
            defaultSimLayout.setVisibility(View.GONE);
        }

        // Any extras at all are treated as an existing schedule. They must then include
        // ussdScheduledDate as decimal milliseconds, because Long.valueOf throws on null or
        // non-numeric text.
        Bundle extras = getIntent().getExtras();

        //check if the supplied intent was to edit a short code
        if (extras != null) {

            // Missing keys come back as null and replace the empty defaults. updateMode stays
            // false unless "updateActivity" is true.
            ussdId = extras.getString("ussdId");
            ussdName = extras.getString("ussdName");
            ussdDesc = extras.getString("ussdDesc");
            ussdCode = extras.getString("ussdCode");
            ussdOptions = extras.getString("ussdOptions");
            scheduledDate = extras.getString("ussdScheduledDate");
            repeating = extras.getInt("ussdRepeating");
            repeatInterval = extras.getString("ussdRepeatingInterval");
            defaultSim = extras.getInt("ussdDefaultSim");
            updateMode = extras.getBoolean("updateActivity");

            //fill the forms
            nameInput.setText(ussdName);
            descInput.setText(ussdDesc);
            codeInput.setText(ussdCode);
            optionsInput.setText(ussdOptions);

            //check if the ussd is not repeating, toggel the radio input
            if (repeating == 0) {
                noRepeatButton.toggle();
            }

            //check if the ussd is repeating and populate the repeating interval
            if (repeating == 1) {
                // This toggle runs onCheckedChanged, which opens the interval dialog; the stored
                // interval text is set after that call.
                repeatingButton.toggle();
                repeatingInterval.setText(repeatInterval);
            }

            // SIM radios are restored only on dual-SIM devices, matching the save validation.
            if ((simPrefs.isDualSim())) {
                if (defaultSim == 0) {
                    sim1Button.toggle();
                }

                if (defaultSim == 1) {
                    sim2Button.toggle();
                }
            }

            //convert the selected date in millis and format to a suitable text format using the simpledateformatter class
            Long scheduledDateInMillis = Long.valueOf(scheduledDate);
            //set the selected date in milliseconds for the calender instance
            calendar.setTimeInMillis(scheduledDateInMillis);
            Date date = new Date(scheduledDateInMillis);
            // Locale.ENGLISH keeps day and month names in English whatever the device language; hh
            // with a gives a 12-hour clock with AM or PM.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM, yyyy. hh:mm a", Locale.ENGLISH);

            timeButton.setText(formatter.format(date));
        }

        //keep the soft keyboard hidden when the activity opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handler for the repeat inference radio groups. This method is reponsible for selecting the repeat interval
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (group == repeatingGroup) {
            if (noRepeatButton.isChecked()) {
                repeating = 0;
                repeatingInterval.setText("");
            }

            // The dialog opens each time repeating becomes checked, including when onCreate
            // restores it.
            if (repeatingButton.isChecked()) {
                repeating = 1;

                List<String> labels = new ArrayList<>();
                // This order is the order shown in the dialog; the item click listener receives
                // this adapter.
                labels.add(getString(R.string.daily));
                labels.add(getString(R.string.weekly));
                labels.add(getString(R.string.monthly));

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
                //show the alert dialog of the interval option
                AlertDialog.Builder builder = new AlertDialog.Builder(AddScheduledUSSDActivity.this);
                View view = View.inflate(AddScheduledUSSDActivity.this, R.layout.layout_list_view, null);

                ListView listView = view.findViewById(R.id.listView);
                listView.setAdapter(arrayAdapter);

                builder.setView(view);

                listView.setOnItemClickListener(new RepeatIntervalClickListener(this, arrayAdapter));

                builder.setTitle(getString(R.string.select_interval));

                final ClearRepeatClickListener clearRepeat = new ClearRepeatClickListener(this);
                builder.setPositiveButton(getString(R.string.cancel), clearRepeat);
                builder.setCancelable(false);

                intervalDialog = builder.create();
                intervalDialog.show();
            }
        }

        //Check the sim to use for the scheduled short code
        if (group == simGroup) {
            if (sim1Button.isChecked()) {
                defaultSim = 0;
            }

            if (sim2Button.isChecked()) {
                defaultSim = 1;
            }
        }
    }

    /**
     * Handler that listens for button clicks and process them accordingly
     */
    @Override
    public void onClick(View v) {

        //listens for save click then saves the scheduled code in the database
        if (v == saveButton) {
            ussdName = EditTextUtils.getText(nameInput);
            ussdDesc = EditTextUtils.getText(descInput);
            ussdCode = EditTextUtils.getText(codeInput);
            ussdOptions = EditTextUtils.getText(optionsInput);

            boolean proceedToInsert = false;

            // Stays 0 only when every check passes, and it is passed to getString only when one
            // fails.
            int message = 0;

            //this validates the inputed data to ensure they are not empty
            if (ussdName.isEmpty()) {
                message = R.string.enter_name;
            } else if (ussdDesc.isEmpty()) {
                message = R.string.enter_description;
            } else if (ussdCode.isEmpty()) {
                message = R.string.enter_short_code;
            } else if (ussdOptions.isEmpty()) {
                message = R.string.enter_options;
            } else if (scheduledDate.isEmpty()) {
                message = R.string.choose_date;
            } else if (simPrefs.isDualSim() && (!sim1Button.isChecked() && !sim2Button.isChecked())) {
                message = R.string.select_default_sim;
            } else if (!repeatingButton.isChecked() && !noRepeatButton.isChecked()) {
                message = R.string.select_repeating;
            } else {
                proceedToInsert = true;
            }

            if (!proceedToInsert) {
                Toast.makeText(AddScheduledUSSDActivity.this, getString(message), Toast.LENGTH_SHORT).show();
            }

            if (proceedToInsert) {

                //check if the schedule is a new schedule or update an existing schedule
                if (!updateMode) {
                    int id = 0;
                    //call the insert USSD method of the DB helper class to insert a new schedule into the database
                    dbHelper.insertScheduledUssd(ussdName, ussdDesc, ussdCode, ussdOptions, scheduledDate, repeating, repeatInterval, defaultSim);

                    //read back the id of the last inserted schedule
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    // Takes the id from the last row of this unordered scan as the row just
                    // inserted; an empty result would make getInt throw.
                    Cursor cursor = database.rawQuery("SELECT id FROM table_scheduled_ussd", null);
                    cursor.moveToLast();
                    id = cursor.getInt(0);
                    cursor.close();

                    ussdId = String.valueOf(id);

                } else {
                    // update the selected record in the database
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", ussdId);
                    values.put("name", ussdName);
                    values.put("descr", ussdDesc);
                    values.put("ussdcode", ussdCode);
                    values.put("ussdoptions", ussdOptions);
                    values.put("scheduled_date", scheduledDate);
                    // next_scheduled_date is reset to the chosen date, so an edited schedule
                    // restarts from it.
                    values.put("next_scheduled_date", scheduledDate);
                    values.put("repeating", repeating);
                    values.put("repeating_interval", repeatInterval);
                    values.put("defaultsim", defaultSim);
                    // The number of rows updated is only logged; zero matches still show the
                    // success dialog.
                    Log.d("update: ", writableDatabase.update("table_scheduled_ussd", values, "id=?",
                            new String[]{String.valueOf(ussdId)}) + " update");

                    // ussdId must be numeric here or parseInt throws; the schedule id is used as
                    // the alarm's request id.
                    int requestId = Integer.parseInt(ussdId);

                    //Cancel existing Alarm
                    appActions.cancelAlarm(requestId);
                }

                //Display a success mesage to user
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(getString(R.string.message));

                builder.setMessage(getString(R.string.short_code_saved));

                final ClearFormClickListener clearForm = new ClearFormClickListener(this);


                builder.setPositiveButton(getString(R.string.ok), clearForm);


                builder.setCancelable(false);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        //shows the time picker for users to select the date and time the ussd should be executed
        if (v == timeButton) {
            // Resets calendar to the current moment, discarding the time loaded in onCreate, so
            // the date picker opens on today.
            calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            //display the dialog to allow user to select the scheduled date and time of the code
            datePicker = new DatePickerDialog(this, new DateSetListener(this), year, month, day);
            // Built with 11:12 in 12-hour mode but not shown here; only the date dialog opens.
            timePicker = new TimePickerDialog(this, new TimeSetListener(this), 11, 12, false);
            datePicker.show();
            // Setting it after show still applies, so the dialog cannot be dismissed by back or by
            // a touch outside it.
            datePicker.setCancelable(false);
        }

    }

    //this sends a broadcast to start the scheduled ussd service to service the scheduel ussd
    public final void startAlarm(int scheduleId) {

        Log.d("Alarm", "Alarm started");
        Intent intent = new Intent(AddScheduledUSSDActivity.this, ScheduledUSSDOngoingNotificationService.class);
        intent.putExtra("scheduleId", scheduleId);
        intent.putExtra("repeatingInterval", repeatIntervalMillis);
        intent.putExtra("ussdRepeating", repeating);
        // scheduledTime comes from calendar, so calendar must already hold the chosen date and
        // time when this is called.
        intent.putExtra("scheduledTime", calendar.getTimeInMillis());

        this.sendBroadcast(intent);

    }

}
