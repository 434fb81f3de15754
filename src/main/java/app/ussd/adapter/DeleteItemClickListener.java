/*
 * Dialog button handler that passes the row holder it was built with to the adapter's runUssd. It
 * does the same for any button it is attached to, because the dialog and which arguments are not
 * used.
 */
package app.ussd.adapter;

import android.content.DialogInterface;

public class DeleteItemClickListener implements DialogInterface.OnClickListener {

    public final SingleUssdAdapter adapter;
    public final SingleUssdAdapter.SingleViewHolder holder;

    public DeleteItemClickListener(SingleUssdAdapter adapter, SingleUssdAdapter.SingleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.runUssd(holder);
    }
}
