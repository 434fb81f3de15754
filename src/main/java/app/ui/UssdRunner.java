/*
 * Starts USSD sessions on the shared UssdDialer instance and chains follow-up codes through
 * callbacks. Each run resets index to 0 and dials the first code with a BatchCallback or
 * SequenceCallback. Those callbacks read and advance index as replies arrive, and UssdResultLogger
 * saves each reply through dbHelper and broadcastNotification. Because index lives on the runner,
 * starting a new run resets the position that earlier callbacks on the same runner also use.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.dialer.DialerContract;
import app.dialer.UssdDialer;
import app.storage.UssdDatabase;

import com.selnelio.automatu.service.USSDNotificationService;

import java.util.ArrayList;

public class UssdRunner {

    public Context context;
    /**
     * Position of the next code to send; shared with the callbacks and reset by each run method.
     */
    public int index = 0;
    public DialerContract ussdSession;
    public UssdDatabase dbHelper;


    public UssdRunner(Context context) {
        this.context = context;
        dbHelper = new UssdDatabase(context);
        ussdSession = UssdDialer.getInstance();
    }

    //function to initiate an ussd session to the dailer for batch input
    public void runUssdAtIndex(String code, int simIndex, final ArrayList<String> codes,
                               final String dialerMessage) {

        index = 0;
        UssdDialer.ResultListener listener = new BatchCallback(this,
                codes, dialerMessage);
        ((UssdDialer) ussdSession).dial(code, simIndex, listener);
    }

    //function to initiate an ussd session to the dailer for sequencial input
    public void runUssdSequence(String code,
                                  final ArrayList<String> codes, final String dialerMessage) {

        index = 0;
        UssdDialer.ResultListener listener = new SequenceCallback(this,
                codes, dialerMessage);
        ((UssdDialer) ussdSession).dial(code, 0, listener);
    }

    //function to invoke send notification service
    public final void broadcastNotification(String text) {
        Intent notificationBroadcast = new Intent(context, USSDNotificationService.class);
        notificationBroadcast.putExtra("notificationMessage", text);
        context.sendBroadcast(notificationBroadcast);
    }


}
