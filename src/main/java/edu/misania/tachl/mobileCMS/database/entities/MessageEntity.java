package edu.misania.tachl.mobileCMS.database.entities;

/**
 * Holds a named message. Name and MessageText are separate strings, and either may be null until
 * set.
 */
public class MessageEntity {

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
