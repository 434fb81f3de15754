/*
 * Binds USSD history records to list rows. Each stored timestamp is reformatted for display, and a
 * tap on a row opens an alert dialog with that row's full message text. The adapter holds no state
 * beyond the context and the caller's list.
 */
package app.ussd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelio.automatu.R;

import app.model.SimpleUssdItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows USSD history rows: item.id goes to the id view, item.message to the message view, and
 * item.createdAt is shown as a reformatted time.
 */
public class UssdHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Kept by reference; getItemCount and binding read it directly.
     */
    public List<SimpleUssdItem> items;

    public UssdHistoryAdapter(Context context, List<SimpleUssdItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_transaction_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        SimpleUssdItem item = items.get(position);

        viewHolder.idView.setText(item.id);
        viewHolder.messageView.setText(item.message);
        String date = item.createdAt;

        // The stored text is expected as 24-hour year-month-day hour:minute:second and is re-shown
        // with a weekday and a 12-hour clock with AM/PM. The no-argument constructor uses the
        // device's default locale.
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsed = storedFormat.parse(date);
            SimpleDateFormat shownFormat = new SimpleDateFormat("EEE MMM dd, yyyy. hh:mm a", Locale.getDefault());
            viewHolder.timeView.setText(shownFormat.format(parsed));
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.timeView.setText("");
        }

        // The click reads the message from the holder's view, so it shows what the row currently
        // displays.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(viewHolder);
            }
        });


    }

    /**
     * The message is taken from the row's view, not from items.
     */
    public final void showMessageDialog(HistoryViewHolder holder) {

        String message = holder.messageView.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog;
        builder.setTitle(context.getString(R.string.message));
        builder.setMessage(message);

        // A null listener makes OK only dismiss the dialog.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        dialog = builder.create();
        dialog.show();

    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView messageView;
        public TextView timeView;
        public RelativeLayout layout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.txtTransHistoryId);
            messageView = itemView.findViewById(R.id.txtTransHistoryMessage);
            timeView = itemView.findViewById(R.id.txtTransHistoryTime);
            layout = itemView.findViewById(R.id.layout_relative);
        }
    }


}
