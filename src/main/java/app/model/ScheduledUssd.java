/*
 * Holds one scheduled USSD entry with every value, dates and flags included, kept as a String that
 * callers must parse.
 */
package app.model;

/**
 * One row of table_scheduled_ussd, every column as text.
 */
public class ScheduledUssd {

    public String id;
    public String name;
    public String description;
    public String ussdCode;
    public String ussdOptions;
    public String scheduledDate;
    public String nextScheduledDate;
    public String repeating;
    public String repeatingInterval;
    public String defaultSim;

}
