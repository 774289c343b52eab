package org.eclipse.paho.android.service;

import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The Paho service's store of arrived, not yet acknowledged messages, kept in memory instead of SQLite. */
class MemoryMessageStore implements MessageStore {
    private static final class Stored implements StoredMessage {
        final String id, handle, topic;
        final MqttMessage message;

        Stored(String id, String handle, String topic, MqttMessage message) {
            this.id = id; this.handle = handle; this.topic = topic; this.message = message;
        }

        public String getMessageId() { return id; }
        public String getClientHandle() { return handle; }
        public String getTopic() { return topic; }
        public MqttMessage getMessage() { return message; }
    }

    private final Map<String, Stored> stored = new LinkedHashMap<>();

    public synchronized String storeArrived(String clientHandle, String topic, MqttMessage message) {
        String id = UUID.randomUUID().toString();
        stored.put(id, new Stored(id, clientHandle, topic, message));
        return id;
    }

    public synchronized boolean discardArrived(String clientHandle, String id) {
        return stored.remove(id) != null;
    }

    public synchronized Iterator<StoredMessage> getAllArrivedMessages(String clientHandle) {
        List<StoredMessage> messages = new ArrayList<>();
        for (Stored s : stored.values()) if (s.handle.equals(clientHandle)) messages.add(s);
        return messages.iterator();
    }

    public synchronized void clearArrivedMessages(String clientHandle) {
        stored.values().removeIf(s -> s.handle.equals(clientHandle));
    }

    public void close() {
    }
}
