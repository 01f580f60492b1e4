package edu.misania.tachl.mobileCMS.database.entities;

/**
 * Carries only the pager id, which reads 0 until set.
 */
public class PagerEntity {

    private int PagerId;

    public int getPagerId() {
        return PagerId;
    }

    public void setPagerId(int pagerId) {
        PagerId = pagerId;
    }
}
