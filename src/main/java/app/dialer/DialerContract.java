package app.dialer;

/**
 * The dialer a UssdRunner talks to; UssdDialer is the one the app uses.
 */
public interface DialerContract {
}
