package com.valnezo.phone;

/** Un SMS, partagé entre le serveur et le client (Gson dans les deux sens). */
public class MessageData {
    private String sender;
    private String receiver;
    private String content;
    /**
     * No getter reads the timestamp. It only travels in the Gson JSON, which reads the fields
     * directly.
     */
    private long timestamp;

    public MessageData(String sender, String receiver, String content, long timestamp) {
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getSender() { return sender; }
    public String getReceiver() { return receiver; }
    public String getContent() { return content; }
}
