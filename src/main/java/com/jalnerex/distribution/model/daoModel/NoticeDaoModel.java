/*
 * Holds one notice's id, heading and description text as read from notice_table; the fields start
 * null or zero and are filled one at a time through their setters.
 */
package com.jalnerex.distribution.model.daoModel;

/**
 * A notice row of notice_table, shown in the dashboard slider.
 */
public class NoticeDaoModel {

    private int id;
    private String heading;
    private String discription;

    public void setId(int id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }
}
