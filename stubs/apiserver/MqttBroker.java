// Stands in for the market's MQTT push host: runs the real Moquette broker with the websocket listener the app's MqttService connects to.
package apiserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class MqttBroker {
    /** The websocket path of the app's broker URL. */
    public static final String WEBSOCKET_PATH = "/mqtt/";

    /** The broker started last and not stopped yet; null when none runs. */
    private static MqttBroker running;

    private final Server server = new Server();
    final int port;
    /** topic -> ids of the clients subscribed to it */
    private final Map<String, Set<String>> subscribers = new HashMap<>();

    private MqttBroker(int port) {
        this.port = port;
    }

    /** Starts the broker with an in-memory store and only a websocket listener on 127.0.0.1:port. */
    public static MqttBroker start(int port) throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "disabled");
        props.setProperty("websocket_port", String.valueOf(port));
        props.setProperty("websocket_path", WEBSOCKET_PATH);
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        MqttBroker broker = new MqttBroker(port);
        broker.server.startServer(new MemoryConfig(props), Collections.singletonList(broker.new Watcher()));
        // The first websocket handshake loads the broker's HTTP codec, which can take longer than the 1 s a
        // client waits for the handshake's answer: one connection here makes the broker ready for the app.
        try {
            MqttClient client = new MqttClient(url(port), "MqttBroker-ready-" + System.nanoTime(), new MemoryPersistence());
            client.connect();
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            broker.server.stopServer();
            throw new IOException("the broker does not answer on " + url(port), e);
        }
        synchronized (MqttBroker.class) {
            running = broker;
        }
        return broker;
    }

    public static String url(int port) {
        return "ws://127.0.0.1:" + port + WEBSOCKET_PATH;
    }

    /** Waits until some client subscribes to topic; false when none did within the time. */
    public synchronized boolean awaitSubscribed(String topic, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!isSubscribed(topic)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Waits until no client is subscribed to topic; false when one still is after the time. */
    public synchronized boolean awaitUnsubscribed(String topic, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (isSubscribed(topic)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    public synchronized boolean isSubscribed(String topic) {
        Set<String> clients = subscribers.get(topic);
        return clients != null && !clients.isEmpty();
    }

    public static synchronized MqttBroker running() {
        return running;
    }

    public void stop() {
        synchronized (MqttBroker.class) {
            if (running == this) running = null;
        }
        server.stopServer();
    }

    private final class Watcher extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "subscription-watcher";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            synchronized (MqttBroker.this) {
                subscribers.computeIfAbsent(msg.getTopicFilter(), t -> new HashSet<>()).add(msg.getClientID());
                MqttBroker.this.notifyAll();
            }
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            synchronized (MqttBroker.this) {
                Set<String> clients = subscribers.get(msg.getTopicFilter());
                if (clients != null) clients.remove(msg.getClientID());
                MqttBroker.this.notifyAll();
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }
}
