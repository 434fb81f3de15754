// Stand-in for AndroidX core's NotificationCompat.BigTextStyle, under the renamed name the app calls.
package b.i.e;

public class g {

    CharSequence text;

    public g a(CharSequence text) {
        this.text = text;
        return this;
    }
}
