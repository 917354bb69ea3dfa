/*
 * A plain data holder for one project row, filled by its constructor and read directly by
 * ListViewProject.
 */
package org.i2e.ppp;

public class ListViewProjectPojo {

    String id;
    String name;
    int no_of_task;
    String startDate;
    String endDate;
    String source;
    int calendarId;
    /**
     * The constructor never sets these three calendar fields, so they stay 0 unless assigned
     * elsewhere.
     */
    int MinutesPerDay;
    int DaysPerMonth;
    int MinutesPerWeek;
    String author;
    /**
     * Kept as a string; the adapter parses it as an integer and compares it with "100".
     */
    String per_complete;
    String projectManualStartDate;

    /**
     * When false and the product is not purchased, the adapter shows the alert icon for this
     * project.
     */
    boolean openStat = false;

    public ListViewProjectPojo(String id, String name, int no_of_task, String startDate, String endDate, String source, String per_completed, int calendarId,
                               String author, String manualStartDate, boolean openStat) {
        System.out.println("Inside ListviewProjectPojo Constructor");
        this.id = id;
        this.name = name;
        this.no_of_task = no_of_task;
        this.startDate = startDate;
        this.endDate = endDate;
        this.source = source;
        this.author = author;
        this.per_complete = per_completed;
        this.calendarId = calendarId;
        this.projectManualStartDate = manualStartDate;
        this.openStat = openStat;

        System.out.println("Inside ListView Pojo Contructor " + this.name);
    }

}
