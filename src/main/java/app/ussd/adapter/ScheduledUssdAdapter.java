/*
 * Shows scheduled USSD entries in a RecyclerView and drives their detail, edit and delete flows.
 * onBindViewHolder writes every field of an item into the row's text views and computes a status
 * line. A tap on a row builds a detail dialog from the values read back out of those views, and
 * stores it in detailDialog. The update and delete buttons hand the adapter and holder to the edit
 * and delete listeners. Those listeners then use the adapter's public fields (items, dbHelper,
 * appActions, detailDialog) and close detailDialog when done, so that field must be set by a row
 * tap first.
 */
package app.ussd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelio.automatu.R;
import com.selnelio.automatu.addussd.AddScheduledUSSDActivity;

import app.intro.slides.IntroPager;
import app.model.ScheduledUssd;
import app.storage.UssdDatabase;
import app.ui.AppActions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduledUssdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, resolving strings and colours, building dialogs and starting
     * activities.
     */
    public Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so removals made by the
     * delete listener act on the caller's list.
     */
    public List<ScheduledUssd> items = new ArrayList<ScheduledUssd>();

    public AppActions appActions;
    public UssdDatabase dbHelper;
    /**
     * Shared with ScheduledDeleteClickListener, which assigns a fresh builder on each delete
     * click.
     */
    public AlertDialog.Builder confirmDialog;

    /**
     * Set on every row tap; ScheduledDeleteConfirmListener and openEditActivity close whatever
     * dialog is currently stored here.
     */
    public IntroPager detailDialog;

    public ScheduledUssdAdapter(Context context, List<ScheduledUssd> items) {
        this.context = context;
        this.items = items;

        appActions = new AppActions(context);
        // One database helper per adapter; the delete listener opens a writable database through
        // it.
        dbHelper = new UssdDatabase(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_scheduled_ussd, parent, false);
        return new ScheduledViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduledViewHolder viewHolder = (ScheduledViewHolder) holder;
        ScheduledUssd item = items.get(position);

        // The row's views also hold the raw values. The click handler below and openEditActivity
        // read data back from these views rather than from items.
        viewHolder.idView.setText(item.id);
        viewHolder.nameView.setText(item.name);
        viewHolder.descView.setText(item.description);
        viewHolder.codeView.setText(item.ussdCode);
        viewHolder.optionsView.setText(item.ussdOptions);
        viewHolder.repeatingView.setText(item.repeating);
        viewHolder.repeatingIntervalView.setText(item.repeatingInterval);
        viewHolder.defaultSimView.setText(item.defaultSim);
        viewHolder.scheduleDateView.setText(item.scheduledDate);
        viewHolder.nextScheduleDateView.setText(item.nextScheduledDate);

        String schedDate = item.scheduledDate;
        String repeatingCheck = item.repeating;


        Log.d("SCHEDU", item.repeating + " Date: " + item.scheduledDate);
        Log.d("NextSChedu", item.repeating + "Next Date: " + item.nextScheduledDate);

        // repeating is a string flag: "1" shows the repeat interval and "0" shows done or pending.
        // Any other value sets no status here, and the "1" branch sets no text colour.
        if (repeatingCheck.equals("1")) {
            viewHolder.statusView.setText(context.getString(R.string.repeats) + item.repeatingInterval);

        } else if (repeatingCheck.equals("0")) {
            // scheduledDate holds epoch milliseconds as text. A non-numeric value throws
            // NumberFormatException. For example, "0" is before now, so the row shows done in red.
            Date resultdate = new Date(Long.valueOf(schedDate));
            if (resultdate.before(new Date(System.currentTimeMillis()))) {
                viewHolder.statusView.setText(context.getString(R.string.done));
                viewHolder.statusView.setTextColor(context.getColor(R.color.red));

            } else {
                viewHolder.statusView.setText(context.getString(R.string.pending));
                viewHolder.statusView.setTextColor(context.getColor(R.color.gnt_ad_green));

            }

        }

        // The listener captures this holder, so each tap rebuilds the detail dialog from whatever
        // the holder's views show at that moment.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroPager dialog = new IntroPager(context, false, null);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_scheduledussd_detail, null);
                dialog.customView = view;

                TextView name = view.findViewById(R.id.txtUssdName);
                TextView desc = view.findViewById(R.id.txtUssdDesc);
                TextView code = view.findViewById(R.id.txtUssdCode);
                TextView options = view.findViewById(R.id.txtUssdOptions);
                TextView sched = view.findViewById(R.id.txtUssdScheduleDate);
                TextView nextSched = view.findViewById(R.id.txtUssdNextScheduleDate);
                Button update = view.findViewById(R.id.btnUpdate);
                Button delete = view.findViewById(R.id.btnDelete);


                // Read at tap time from the row views filled in onBindViewHolder.
                String id = viewHolder.idView.getText().toString();
                String uName = viewHolder.nameView.getText().toString();
                String uDesc = viewHolder.descView.getText().toString();
                String uCode = viewHolder.codeView.getText().toString();
                String uOptions = viewHolder.optionsView.getText().toString();
                String uSchedDate = viewHolder.scheduleDateView.getText().toString();
                String uNextSchedDate = viewHolder.nextScheduleDateView.getText().toString();
                String uRepeat = viewHolder.repeatingView.getText().toString();

                String uRepeatingInterval = viewHolder.repeatingIntervalView.getText().toString();

                name.setText(uName);
                desc.setText(uDesc);
                code.setText(uCode);
                options.setText(uOptions);


                // Both timestamps are parsed before the repeat check, so a non-numeric next date
                // throws even for a one-off item whose next date is never shown.
                Date nextDate = new Date(Long.valueOf(uNextSchedDate));
                Date dateLeft = new Date(Long.valueOf(uSchedDate));
                // Full date for one-off items; the other three formats are for daily (time only),
                // weekly (weekday and day of month) and monthly (which adds the month name), all
                // in the device locale.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd, yyyy. hh:mm a", Locale.getDefault());
                SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                SimpleDateFormat weekly = new SimpleDateFormat("EEE dd, hh:mm a", Locale.getDefault());
                SimpleDateFormat monthly = new SimpleDateFormat("EEE dd MMM, hh:mm a", Locale.getDefault());

                if (uRepeat.equals("0")) {
                    sched.setText(context.getString(R.string.scheduled) +
                            formatter.format(dateLeft));
                    nextSched.setText("");

                } else if (uRepeat.equals("1")) {
                    // The stored interval is compared case-insensitively with the localized daily,
                    // weekly and monthly strings, so it must match the current locale's wording.
                    // If none match, sched and nextSched keep the layout's own text.
                    if (uRepeatingInterval.equalsIgnoreCase(context.getString(R.string.daily))) {
                        sched.setText(context.getString(R.string.scheduled) + uRepeatingInterval +
                                context.getString(R.string.at) + format.format(dateLeft));

                        nextSched.setText(context.getString(R.string.repeats) + context.getString(R.string.on)
                                + format.format(nextDate));

                    } else if (uRepeatingInterval.equalsIgnoreCase(context.getString(R.string.weekly))) {
                        sched.setText(context.getString(R.string.scheduled) + uRepeatingInterval +
                                context.getString(R.string.on) + weekly.format(dateLeft));

                        nextSched.setText(context.getString(R.string.repeats) + context.getString(R.string.on)
                                + weekly.format(nextDate));
                    } else if (uRepeatingInterval.equalsIgnoreCase(context.getString(R.string.monthly))) {
                        sched.setText(context.getString(R.string.scheduled) + uRepeatingInterval +
                                context.getString(R.string.on) + monthly.format(dateLeft));

                        nextSched.setText(context.getString(R.string.repeats) + context.getString(R.string.on)
                                + monthly.format(nextDate));
                    }

                }

                // The update button opens the edit screen for this holder through
                // openEditActivity.
                update.setOnClickListener(new ScheduledEditClickListener(ScheduledUssdAdapter.this, viewHolder));

                // id comes from the row's id view and is the key used for both the database delete
                // and the alarm cancel.
                delete.setOnClickListener(new ScheduledDeleteClickListener(ScheduledUssdAdapter.this, id, viewHolder));


                // Stored so the delete confirm and the edit flow can close this dialog later; each
                // tap overwrites the previous one.
                detailDialog = dialog;
                detailDialog.show();

            }
        });

    }

    /**
     * Copies the row's values into extras for AddScheduledUSSDActivity, with updateActivity set to
     * true. ussdScheduledDate receives the next scheduled date, not the original one.
     */
    public final void openEditActivity(ScheduledViewHolder holder) {
        String id = holder.idView.getText().toString();
        String uName = holder.nameView.getText().toString();
        String uDesc = holder.descView.getText().toString();
        String uCode = holder.codeView.getText().toString();
        String uOptions = holder.optionsView.getText().toString();
        String uNextSchedDate = holder.nextScheduleDateView.getText().toString();
        String uRepeat = holder.repeatingView.getText().toString();
        String uRepeatingInterval = holder.repeatingIntervalView.getText().toString();
        String uDefaultSim = holder.defaultSimView.getText().toString();

        Intent intent = new Intent(context, AddScheduledUSSDActivity.class);
        intent.putExtra("ussdId", id);
        intent.putExtra("ussdName", uName);
        intent.putExtra("ussdDesc", uDesc);
        intent.putExtra("ussdCode", uCode);
        intent.putExtra("ussdOptions", uOptions);
        intent.putExtra("ussdScheduledDate", uNextSchedDate);
        // repeating and defaultSim are sent as Integer extras; non-numeric text in either view
        // throws NumberFormatException before the activity starts.
        intent.putExtra("ussdRepeating", Integer.valueOf(uRepeat));
        intent.putExtra("ussdRepeatingInterval", uRepeatingInterval);
        intent.putExtra("ussdDefaultSim", Integer.valueOf(uDefaultSim));
        intent.putExtra("updateActivity", true);

        context.startActivity(intent);
        // Relies on detailDialog having been set by a row tap; the edit button only exists inside
        // that dialog.
        detailDialog.close(-1);

    }

    /**
     * Looks up each row view once per inflated layout, so binding only sets text and listeners.
     */
    public class ScheduledViewHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView nameView;
        public TextView descView;
        public TextView codeView;
        public TextView optionsView;
        public TextView statusView;
        public TextView scheduleDateView;
        public TextView nextScheduleDateView;
        public TextView repeatingView;
        public TextView repeatingIntervalView;
        public TextView defaultSimView;
        public RelativeLayout layout;

        public ScheduledViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.txtUssdId);
            nameView = itemView.findViewById(R.id.txtUssdName);
            descView = itemView.findViewById(R.id.txtUssdDesc);
            codeView = itemView.findViewById(R.id.txtUssdCode);
            optionsView = itemView.findViewById(R.id.txtUssdOptions);
            statusView = itemView.findViewById(R.id.txtScheduleStatus);
            scheduleDateView = itemView.findViewById(R.id.txtUssdScheduleDate);
            nextScheduleDateView = itemView.findViewById(R.id.txtUssdNextScheduleDate);
            repeatingView = itemView.findViewById(R.id.txtUssdScheduleRepeating);
            repeatingIntervalView = itemView.findViewById(R.id.txtUssdScheduleRepeatingInterval);
            defaultSimView = itemView.findViewById(R.id.txtUssdScheduleDefaultSim);
            layout = itemView.findViewById(R.id.layout_relative);
        }
    }
}
