/*
 * Maps item_agreements, whose only column is the int primary key recordId, read and written
 * through the accessors.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the agreement id, which reads 0 until set.
 */
@Entity(tableName = "item_agreements")
public class AgreementEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int AgreementId;

    public int getAgreementId() {
        return AgreementId;
    }

    public void setAgreementId(int agreementId) {
        AgreementId = agreementId;
    }
}
