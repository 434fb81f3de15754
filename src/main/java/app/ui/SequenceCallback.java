/*
 * Sequential USSD listener: on each dialer result it sends the next code from the list, with
 * replies logged by UssdResultLogger, and advances the runner's shared index.
 */
package app.ui;

import app.dialer.UssdDialer;

import java.util.ArrayList;

public class SequenceCallback implements UssdDialer.ResultListener {
    public final UssdRunner ussdRunner;
    public final ArrayList<String> codes;
    public final String header;

    public SequenceCallback(UssdRunner ussdRunner, ArrayList<String> codes,
                            String dialerMessage) {
        this.ussdRunner = ussdRunner;
        this.codes = codes;
        this.header = dialerMessage;
    }

    @Override
    public void onResult(String text) {
        // runUssdSequence resets index to 0; once it reaches codes.size(), results are ignored.
        if (ussdRunner.index < codes.size()){
            ((UssdDialer) ussdRunner.ussdSession).sendInput(
                    codes.get(ussdRunner.index),
                    new UssdResultLogger(ussdRunner, header));
            ussdRunner.index++;
        }
    }
}
