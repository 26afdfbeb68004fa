/*
 * Lazily created, process-wide preferences store holding one contacts string, which reads back as
 * empty when it was never written.
 */
package com.bramelix.yingsi.core.sp;

import com.bramelix.yingsi.App;

import unnamed.BaseSp;

public class ContactsSp extends BaseSp {

    private static final String KEY_CONTACTS = "contacts";
    private static ContactsSp sInstance = null;

    protected ContactsSp() {
        super(App.getContext());
    }

    public static ContactsSp getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from creating two instances.
        if (null == sInstance) {
            synchronized (ContactsSp.class) {
                if (null == sInstance) {
                    sInstance = new ContactsSp();
                }
            }
        }
        return sInstance;
    }

    public String getContacts() {
        return getString(KEY_CONTACTS, "");
    }

    public void putContacts(String value) {
        put(KEY_CONTACTS, value);
    }
}
