package app.model;

/**
 * Plain holder of five strings; all start null with no validation.
 */
public class ScheduledUssdItem {

    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;

}
