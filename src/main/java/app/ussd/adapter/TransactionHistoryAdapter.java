/*
 * RecyclerView adapter that shows USSD replies as rows, each with an id, the message and a
 * reformatted timestamp. onCreateViewHolder inflates the row layout into a TransactionViewHolder.
 * onBindViewHolder fills that holder from the reply at the given position and makes the row
 * clickable. A click calls showTransactionMessage, which reads the text back out of the row and
 * shows it in a dialog. The transactions list is kept by reference, so getItemCount follows
 * whatever is added to or removed from it.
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

import app.model.UssdReply;

import com.selnelio.automatu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<UssdReply> transactions;

    public TransactionHistoryAdapter(Context context, List<UssdReply> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TransactionViewHolder.
        final TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
        final UssdReply reply = transactions.get(position);

        viewHolder.idText.setText(reply.id);
        viewHolder.messageText.setText(reply.message);

        String date = reply.createdAt;
        // Stored times must be in yyyy-MM-dd HH:mm:ss form; a value that fails to parse leaves the
        // time view blank.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsedDate = formatter.parse(date);
            // Output uses the device's default locale for day and month names, and a 12-hour clock
            // with an AM/PM marker.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("EEE MMM dd, yyyy. hh:mm a", Locale.getDefault());
            String finalTimeStamp = timeStampFormat.format(parsedDate);
            viewHolder.timeText.setText(finalTimeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.timeText.setText("");
        }

        // viewHolder is declared final so the anonymous listener can capture it. Each bind
        // replaces the previous listener, so recycled rows open the message of their current
        // reply.
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransactionMessage(viewHolder);
            }
        });
    }

    public final void showTransactionMessage(TransactionViewHolder holder) {
        // The message is read from the TextView, not from the reply, so the dialog shows whatever
        // text the row currently displays.
        String msg = holder.messageText.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.message));
        builder.setMessage(msg);
        // With a null listener, the OK button only dismisses the dialog.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.create().show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_transaction_history, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * The holder looks each view up once when it is built, so binding only sets text and
     * listeners.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public TextView idText;
        public TextView messageText;
        public TextView timeText;
        public RelativeLayout rowLayout;

        public TransactionViewHolder(View v) {
            super(v);
            idText = v.findViewById(R.id.txtTransHistoryId);
            messageText = v.findViewById(R.id.txtTransHistoryMessage);
            timeText = v.findViewById(R.id.txtTransHistoryTime);
            rowLayout = v.findViewById(R.id.layout_relative);
        }
    }
}
