/*
 * Lists one-off USSD entries in a RecyclerView and offers to run, edit or delete them.
 * onBindViewHolder copies each item into the row's text views, and the handlers later read those
 * views back instead of using items. A tap asks for confirmation before running. A long press or
 * the more-options icon opens a menu dialog whose first entry edits and second entry deletes.
 * runUssd dials the code through ussdRunner, choosing a SIM slot and callback type from simPrefs.
 */
package app.ussd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.intro.slides.IntroPager;
import app.dialer.UssdDialer;
import app.model.ScheduledUssdItem;
import app.storage.SimPrefs;
import app.storage.UssdDatabase;
import app.ui.AppActions;
import app.ui.UssdRunner;
import app.ui.BatchCallback;
import app.ui.SequenceCallback;

import com.selnelio.automatu.R;
import com.selnelio.automatu.addussd.AddSingleUSSDActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SingleUssdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ScheduledUssdItem> items = new ArrayList<ScheduledUssdItem>();
    public SimPrefs simPrefs;
    public AppActions appActions;
    public AlertDialog.Builder confirmDialog;
    public IntroPager detailDialog;
    public UssdDatabase dbHelper;
    public UssdRunner ussdRunner;

    public SingleUssdAdapter(Context context, List<ScheduledUssdItem> items) {
        this.context = context;
        // Held as given, so list changes made elsewhere show here after the adapter is notified.
        this.items = items;

        // Each adapter builds its own helpers from the context; ussdRunner's session is later cast
        // to UssdDialer in runUssd.
        appActions = new AppActions(context);
        ussdRunner = new UssdRunner(context);
        simPrefs = new SimPrefs(context);
        dbHelper = new UssdDatabase(context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_ussd, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SingleViewHolder viewHolder = (SingleViewHolder) holder;
        ScheduledUssdItem item = items.get(position);

        viewHolder.idView.setText(item.id);
        viewHolder.nameView.setText(item.name);
        viewHolder.descView.setText(item.description);
        viewHolder.codeView.setText(item.ussdCode);
        viewHolder.optionsView.setText(item.ussdOptions);

        // The OK button's handler is built from this adapter and holder, so it acts on the tapped
        // row; Cancel only dismisses.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Run USSD? ");

                DeleteItemClickListener runListener = new DeleteItemClickListener(SingleUssdAdapter.this, viewHolder);
                builder.setPositiveButton("OK", runListener);
                builder.setNegativeButton("Cancel", null);

                builder.create().show();

            }
        });

        // Returning true consumes the long press, so the tap handler above does not also fire.
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsDialog(viewHolder);
                return true;
            }
        });

        // The icon opens the same menu as a long press.
        viewHolder.moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(viewHolder);
            }
        });

    }

    /**
     * The menu labels come from appActions.getMenuOptions, and icons are paired by index: 0 is
     * edit and 1 is delete. Only the first two entries have icons or any action.
     */
    public final void showOptionsDialog(final SingleViewHolder holder) {
        // Read when the menu opens, so the delete listener targets this row even if the callback
        // fires later.
        final String ussdId = holder.idView.getText().toString();

        String[] options = appActions.getMenuOptions();
        Drawable[] drawables = new Drawable[2];
        drawables[0] = appActions.context.getDrawable(R.drawable.ic_edit_black_24dp);
        drawables[1] = appActions.context.getDrawable(R.drawable.ic_delete_forever_black_24dp);

        IntroPager dialog = new IntroPager(context, false, null);
        DialogInterface.OnClickListener okCallback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen menu entry; indexes other than 0 and 1 do
                // nothing.
                if (which == 0) {
                    openEditActivity(holder);
                }
                if (which == 1) {
                    confirmDialog = new AlertDialog.Builder(context);

                    confirmDialog.setTitle(context.getString(R.string.warning));

                    confirmDialog.setMessage(context.getString(R.string.delete_confirm));


                    // The same holder and id go to the delete listener so it can update the
                    // matching row.
                    confirmDialog.setPositiveButton(context.getString(R.string.delete), new DeleteUssdClickListener(SingleUssdAdapter.this, ussdId, holder));

                    confirmDialog.setNegativeButton(context.getString(R.string.cancel), null);

                    confirmDialog.create().show();
                }


            }
        };
        // The menu contents and click listener are set on the dialog before show is called.
        dialog.menuItems.addAll(Arrays.asList(options));
        Collections.addAll(dialog.menuIcons, drawables);
        dialog.itemClickListener = okCallback;

        // Replaces any earlier dialog reference; listeners using detailDialog act on the most
        // recently opened menu.
        detailDialog = dialog;
        detailDialog.show();

    }

    /**
     * Sends only id, name, description, code and options, with updateActivity set to true. Unlike
     * the scheduled adapter's version, it does not close detailDialog.
     */
    public final void openEditActivity(SingleViewHolder holder) {
        String id = holder.idView.getText().toString();
        String uName = holder.nameView.getText().toString();
        String uDesc = holder.descView.getText().toString();
        String uCode = holder.codeView.getText().toString();
        String uOptions = holder.optionsView.getText().toString();

        Intent intent = new Intent(context, AddSingleUSSDActivity.class);
        intent.putExtra("ussdId", id);
        intent.putExtra("ussdName", uName);
        intent.putExtra("ussdDesc", uDesc);
        intent.putExtra("ussdCode", uCode);
        intent.putExtra("ussdOptions", uOptions);


        intent.putExtra("updateActivity", true);

        context.startActivity(intent);
    }

    public final void runUssd(SingleViewHolder holder) {
        Log.d("data", holder.optionsView.getText().toString());
        final String code = holder.codeView.getText().toString();
        String options = holder.optionsView.getText().toString();
        String name = holder.nameView.getText().toString();

        // The options text is split by appActions.splitStarSeparated into the list handed to the
        // callback along with the code's name.
        ArrayList<String> ussdList = appActions.splitStarSeparated(options);

        // Single-SIM devices dial with a SequenceCallback, and dual-SIM devices dial with a
        // BatchCallback; both receive the same runner, list and name.
        if (!simPrefs.isDualSim()) {
            // single SIM: always dial on the first slot
            // index is reset to 0 before each dial in both branches.
            ussdRunner.index = 0;
            ((UssdDialer) ussdRunner.ussdSession).dial(code, 0, new SequenceCallback(ussdRunner, ussdList, name));
        } else {
            // Falls back to slot 0 when no selectedSim preference is stored.
            int selectedSim = simPrefs.prefs.getInt("selectedSim", 0);

            ussdRunner.index = 0;
            ((UssdDialer) ussdRunner.ussdSession).dial(code, selectedSim, new BatchCallback(ussdRunner, ussdList, name));
        }
    }


    /**
     * Row views for one-off entries, including the more-options icon that opens the edit and
     * delete menu.
     */
    public class SingleViewHolder extends RecyclerView.ViewHolder {
        public TextView idView;
        public TextView nameView;
        public TextView descView;
        public TextView codeView;
        public TextView optionsView;
        public RelativeLayout layout;
        public ImageView moreOptions;

        public SingleViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.txtUssdId);
            nameView = itemView.findViewById(R.id.txtUssdName);
            descView = itemView.findViewById(R.id.txtUssdDesc);
            codeView = itemView.findViewById(R.id.txtUssdCode);
            optionsView = itemView.findViewById(R.id.txtUssdOptions);
            layout = itemView.findViewById(R.id.layout_relative);
            moreOptions = itemView.findViewById(R.id.imgMoreOptions);
        }
    }
}
