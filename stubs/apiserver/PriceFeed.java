// Stands in for the market server's price feed: publishes price ticks to the MQTT broker in the app's push formats.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PriceFeed implements AutoCloseable {
    /** Last prices of all symbols, grouped by market type (the app's WatkixTopicModel). */
    public static final String LAST_PRICE_TOPIC = "LastPrice";

    private final MqttClient client;
    private final String usdCny;
    /** code -> {open, high, low} since the feed started */
    private final Map<String, BigDecimal[]> sessions = new HashMap<>();

    /** Connects to the broker at brokerUrl (e.g. MqttBroker.url(port)); usdCny is the rate sent with the last prices. */
    public PriceFeed(String brokerUrl, String usdCny) throws MqttException {
        this.usdCny = usdCny;
        client = new MqttClient(brokerUrl, "PriceFeed-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
    }

    /**
     * A trade of code at price: publishes the symbol's ticker on the topic named by the code (the app's
     * MqttPriceModel) and the new last price of its market type on LAST_PRICE_TOPIC.
     */
    public synchronized void tick(String type, String code, String price, String changePercent) throws MqttException {
        BigDecimal last = new BigDecimal(price);
        BigDecimal[] session = sessions.computeIfAbsent(code, c -> new BigDecimal[]{last, last, last});
        session[1] = session[1].max(last);
        session[2] = session[2].min(last);
        long now = System.currentTimeMillis();

        JsonObject ticker = new JsonObject();
        ticker.addProperty("code", code);
        ticker.addProperty("open", session[0].toPlainString());
        ticker.addProperty("high", session[1].toPlainString());
        ticker.addProperty("low", session[2].toPlainString());
        ticker.addProperty("close", price);
        ticker.addProperty("changePercent", changePercent);
        ticker.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        ticker.addProperty("description", "");
        ticker.addProperty("state", 1);
        publish(code, ticker);

        JsonObject rateMap = new JsonObject();
        rateMap.addProperty("usd_cny", usdCny);
        rateMap.addProperty("cny_usd", BigDecimal.ONE.divide(new BigDecimal(usdCny), 6, RoundingMode.HALF_UP).toPlainString());
        JsonObject module = new JsonObject();
        module.addProperty("coinSymbol", code);
        module.addProperty("price", price);
        module.addProperty("changePercent", changePercent);
        module.addProperty("updateStamp", now);
        JsonArray modules = new JsonArray();
        modules.add(module);
        JsonObject typePrices = new JsonObject();
        typePrices.addProperty("type", type);
        typePrices.add("priceModules", modules);
        JsonArray pushPriceModules = new JsonArray();
        pushPriceModules.add(typePrices);
        JsonObject lastPrices = new JsonObject();
        lastPrices.add("rateMap", rateMap);
        lastPrices.add("pushPriceModules", pushPriceModules);
        publish(LAST_PRICE_TOPIC, lastPrices);
    }

    private void publish(String topic, JsonObject payload) throws MqttException {
        MqttMessage message = new MqttMessage(payload.toString().getBytes(StandardCharsets.UTF_8));
        message.setQos(0);
        client.publish(topic, message);
    }

    @Override
    public void close() throws MqttException {
        client.disconnect();
        client.close();
    }
}
