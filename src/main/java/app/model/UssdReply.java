package app.model;

/**
 * Plain holder of three strings; nothing sets or checks them here.
 */
public class UssdReply {
    public String first;
    public String second;
    public String third;
}
