/*
 * Serializable pair of a ticket string and a random string, filled either by the two-argument
 * constructor or by the setters after the no-argument one.
 */
package com.bramelix.yingsi.core.bo.account;

import java.io.Serializable;

public class Captcha implements Serializable {
    /**
     * 票据
     */
    private String ticket;
    /**
     * 随机字符串
     */
    private String rand;

    public Captcha() { }

    public Captcha(String ticket, String rand) {
        this.ticket = ticket;
        this.rand = rand;
    }

    public String getRand() {
        return rand;
    }

    public String getTicket() {
        return ticket;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
