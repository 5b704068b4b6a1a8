/*
 * Holds one ip string with its note as a serializable pair, filled through the two-argument
 * constructor, the setters, or the public fields directly.
 */
package com.obleria.domain.bean;

import java.io.Serializable;

public class Domain implements Serializable{
    public String ip;
    public String note;

    public Domain() {
    }

    public String getIp() {

        return ip;
    }

    public String getNote() {
        return note;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Domain(String ip, String note) {
        this.ip = ip;
        this.note = note;
    }
}
