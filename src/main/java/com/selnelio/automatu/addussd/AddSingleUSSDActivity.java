/*
 * Lets the user enter a name, description, short code and options for a one-time USSD entry and
 * saves it to table_single_ussd, either as a new row or as an update to an existing one. onCreate
 * binds the four inputs and the save listener, then reads the intent extras. When extras are
 * present they prefill the form and set ussdId and updateMode, which decide whether saving inserts
 * or updates. After a successful save, showSavedDialog shows a dialog whose OK button clears the
 * form and finishes the activity.
 */
package com.selnelio.automatu.addussd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import b.b.k.i;

import app.common.text.input.EditTextUtils;

import app.storage.UssdDatabase;

import com.selnelio.automatu.R;

public class AddSingleUSSDActivity extends i {

    /**
     * Set only from the "ussdId" extra. In update mode it selects the row to overwrite; on a plain
     * insert it stays empty.
     */
    public String ussdId = "";
    public String ussdName = "";
    public String ussdDesc = "";
    public String ussdCode = "";
    public String ussdOptions = "";

    public EditText nameInput;
    public EditText descInput;
    public EditText codeInput;
    public EditText optionsInput;

    public Button saveButton;

    /**
     * True only when the extras carry "updateActivity" as true. On save it switches from insert to
     * update.
     */
    public boolean updateMode = false;

    public UssdDatabase dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_singleussd);

        getActionBar().setTitle(getString(R.string.add_one_time));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new UssdDatabase(AddSingleUSSDActivity.this);

        nameInput = findViewById(R.id.edtUssdName);
        descInput = findViewById(R.id.edtUssdDesc);
        codeInput = findViewById(R.id.edtUssdCode);
        optionsInput = findViewById(R.id.edtUssdOptions);

        saveButton = findViewById(R.id.btnSave);

        // The listener reads the inputs, updateMode and ussdId when the button is clicked, so the
        // extras read further down still apply even though they are loaded after this
        // registration.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ussdName = EditTextUtils.getText(nameInput);
                ussdDesc = EditTextUtils.getText(descInput);
                ussdCode = EditTextUtils.getText(codeInput);
                ussdOptions = EditTextUtils.getText(optionsInput);

                // The checks run in form order and stop at the first empty field, so only one
                // toast appears. For example, with both the description and the code empty, only
                // enter_description is shown.
                boolean proceedToInsert = false;

                int message;

                //Check for empty values in user inputs
                if (ussdName.isEmpty()) {
                    message = R.string.enter_name;
                    Toast.makeText(AddSingleUSSDActivity.this, getString(message), Toast.LENGTH_SHORT).show();
                } else if (ussdDesc.isEmpty()) {
                    message = R.string.enter_description;
                    Toast.makeText(AddSingleUSSDActivity.this, getString(message), Toast.LENGTH_SHORT).show();
                } else if (ussdCode.isEmpty()) {
                    message = R.string.enter_short_code;
                    Toast.makeText(AddSingleUSSDActivity.this, getString(message), Toast.LENGTH_SHORT).show();
                } else if (ussdOptions.isEmpty()) {
                    message = R.string.enter_options;
                    Toast.makeText(AddSingleUSSDActivity.this, getString(message), Toast.LENGTH_SHORT).show();
                } else {

                    proceedToInsert = true;
                }

                if (proceedToInsert) {

                    //Insert new data or update existing record
                    if (!updateMode) {
                        // New rows get their id from the database helper; no id is read back here,
                        // unlike the scheduled flow.
                        dbHelper.insertSingleUssd(ussdName, ussdDesc, ussdCode, ussdOptions);
                    } else {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // The id is written with the same value the where clause matches, so the
                        // row keeps its id. The logged number is the count of rows changed, which
                        // is 0 if no row has ussdId.
                        values.put("id", ussdId);
                        values.put("name", ussdName);
                        values.put("descr", ussdDesc);
                        values.put("ussdcode", ussdCode);
                        values.put("ussdoptions", ussdOptions);
                        Log.d("update: ", writableDatabase.update("table_single_ussd", values, "id=?",
                                new String[]{String.valueOf(ussdId)}) + " updated");
                    }

                    // Reached on both the insert path and the update path, but only after all four
                    // fields pass the checks.
                    showSavedDialog();
                }
            }
        });

        Bundle extras = getIntent().getExtras();

        // Without extras the form starts empty, updateMode stays false, and saving inserts a new
        // row.
        if (extras != null) {

            ussdId = extras.getString("ussdId");
            ussdName = extras.getString("ussdName");
            ussdDesc = extras.getString("ussdDesc");
            ussdCode = extras.getString("ussdCode");
            ussdOptions = extras.getString("ussdOptions");
            // A missing "updateActivity" key reads as false, so a prefilled form would still be
            // inserted as a new row.
            updateMode = extras.getBoolean("updateActivity");

            nameInput.setText(ussdName);
            descInput.setText(ussdDesc);
            codeInput.setText(ussdCode);
            optionsInput.setText(ussdOptions);


        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    //Show confirmation to user
    public final void showSavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddSingleUSSDActivity.this);

        builder.setTitle(getString(R.string.message));

        builder.setMessage(getString(R.string.short_code_saved));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nameInput.setText("");
                descInput.setText("");
                codeInput.setText("");
                optionsInput.setText("");
                AddSingleUSSDActivity.this.finish();
            }
        });


        // Because the dialog can't be cancelled, the back key can't dismiss it; only OK closes it,
        // which always finishes the activity.
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the activity, and the call still falls through to super so its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
