/*
 * Plain holder for one scheduled USSD entry, with every field a string.
 */
package app.model;

public class ScheduledUssdItem {

    public String id;
    public String name;
    public String description;
    public String ussdCode;
    public String ussdOptions;

}
