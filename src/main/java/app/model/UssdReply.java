/*
 * Plain holder for one reply message with its id and creation time.
 */
package app.model;

public class UssdReply {
    public String id;
    public String message;
    public String createdAt;
}
