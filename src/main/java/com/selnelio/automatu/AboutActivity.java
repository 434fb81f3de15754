/*
 * Shows the about screen: a version label, two buttons that hand off to AppActions, and a tappable
 * license label that opens a dialog of third-party licenses read from a raw resource. onCreate
 * creates appActions and wires every listener, so onClick and the license path depend on it having
 * run. The license path goes from the label's listener through openLicenseDialog to
 * showLicenseDialog, which calls readLicenseFile and puts the returned text into an inflated
 * message layout shown in an AlertDialog.
 */
package com.selnelio.automatu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.b.k.i;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.ui.AppActions;

public class AboutActivity extends i implements View.OnClickListener{
    public AppActions appActions;
    public Button checkUpdateButton, shareAppButton;
    public TextView versionText, titleText, messageText, licenseFilesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        getActionBar().setTitle(R.string.about);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        appActions = new AppActions(this);

        checkUpdateButton = findViewById(R.id.btnCheckUpdate);
        shareAppButton = findViewById(R.id.btnShareApp);
        versionText = findViewById(R.id.txtAppVersion);
        licenseFilesText = findViewById(R.id.txtLicenseFiles);
        // The version shown is a fixed literal here, so it changes only when this line is edited.
        versionText.setText("Version: " + "1.1.5");

        checkUpdateButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        // The license label gets its own anonymous listener instead of the activity's onClick, so
        // onClick only has to tell the two buttons apart.
        licenseFilesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLicenseDialog(AboutActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Up closes this screen, and the item still falls through to super so the base class
            // also sees it.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the clicked view by reference with the two stored buttons: checkUpdateButton leads
     * to rateApp and shareAppButton to shareApp, and any other view does nothing.
     */
    public void onClick(View v) {
        if (v == checkUpdateButton)
            appActions.rateApp();
        if (v == shareAppButton)
            appActions.shareApp();
    }

    /**
     * Reads the whole licenses resource line by line and appends '\n' after each line, so two
     * lines "A" and "B" give "A\nB\n" and an empty resource gives "". A read failure inside the
     * loop is caught, so the text gathered up to that point is returned.
     */
    public final String readLicenseFile() throws IOException {
        Log.d("LICENSE", "Loading words...");
        InputStream is = getResources().openRawResource(R.raw.licenses);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            reader.close();
        }
        catch (IOException e) {
            // Keep whatever was read before the failure
        }
        return text.toString();
    }

    /**
     * Inflates a fresh message layout on every call, so each tap builds a new dialog, and
     * titleText and messageText are repointed into that newest layout. If readLicenseFile throws,
     * message keeps its "" start value and the dialog opens with an empty body.
     */
    public final void showLicenseDialog() {
        String message = "";
        View messageView = View.inflate(this, R.layout.layout_message, null);

        titleText = messageView.findViewById(R.id.txtMessageTitle);
        messageText = messageView.findViewById(R.id.txtMessage);

        titleText.setText("Third Party Licenses");
        try {
            message = readLicenseFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        messageText.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Use the inflated layout as the dialog's custom view
        builder.setView(messageView);
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.ok), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Static bridge that lets the anonymous listener in onCreate reach the instance method through
     * AboutActivity.this.
     */
    public static void openLicenseDialog(AboutActivity activity) {
        activity.showLicenseDialog();
    }
}
