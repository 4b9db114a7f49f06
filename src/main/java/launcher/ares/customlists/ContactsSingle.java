/*
 * Mutable holder for one contact's name, image string, numeric id, contact count, starred value
 * and list of numbers. Every field is set only through setters, so the strings and the list stay
 * null and the numbers stay zero until then.
 */
package launcher.ares.customlists;

import java.util.ArrayList;

public class ContactsSingle {
    private String CONTACT_NAME,
                   CONTACT_IMAGE;
    private long   CONTACT_ID;

    /**
     * The starred value is an int, so it holds whatever integer the caller passes, not a boolean.
     */
    private int TIMES_CONTACTED,    
                STARRED;
    
    /**
     * The getter returns this same list object, so changes made through it show up in this holder.
     */
    private ArrayList<String> contactNumbers;
    
    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }
    public long getCONTACT_ID() {
        return CONTACT_ID;
    }
    public String getCONTACT_IMAGE() {
        return CONTACT_IMAGE;
    }
    public ArrayList<String> getContactNumbers() {
        return contactNumbers;
    }
    public int getSTARRED() {
        return STARRED;
    }
    public int getTIMES_CONTACTED() {
        return TIMES_CONTACTED;
    }
    public void setCONTACT_ID(long cONTACT_ID) {
        CONTACT_ID = cONTACT_ID;
    }
    public void setCONTACT_IMAGE(String cONTACT_IMAGE) {
        CONTACT_IMAGE = cONTACT_IMAGE;
    }
    public void setCONTACT_NAME(String cONTACT_NAME) {
        CONTACT_NAME = cONTACT_NAME;
    }
    public void setContactNumbers(ArrayList<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }
    public void setSTARRED(int sTARRED) {
        STARRED = sTARRED;
    }   
    public void setTIMES_CONTACTED(int tIMES_CONTACTED) {
        TIMES_CONTACTED = tIMES_CONTACTED;
    }
}
