/*
 * Room mapping for item_messages, with one instance per row, keyed by recordId and holding a name
 * and a message text as nullable string columns.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "item_messages")
public class MessageEntity {

    /**
     * The key is taken as given, so an instance whose key was never set is inserted as 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int MessageId;
    private String Name;
    private String MessageText;

    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMessageText() {
        return MessageText;
    }

    public void setMessageText(String messageText) {
        MessageText = messageText;
    }
}
