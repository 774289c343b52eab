package com.torvinor.waykitimes;

/**
 * Every field is a compile-time constant, so classes that read these values inline them. After
 * changing a value, rebuild those classes too.
 */
public final class AppConfig {
  public static final String applicationId = "com.torvinor.waykitimes";

  public static final String buildType = "release";

  public static final String environmentName = "production";

  public static final int configVersion = 1;

  public static final boolean loggingEnabled = false;

  /**
   * protocolVersion is kept as a String, unlike the int configVersion, so compare it as text.
   */
  public static final String protocolVersion = "3";

  public static final String versionName = "3.0.11";

  public static final int versionCode = 10218;

  public static final String releaseChannel = "release";

  public static final String buildTime = "2021-02-09-10-50-48";

  public static final boolean mockEnabled = false;

  public static final String cdpBaseUrl = "https://cdp-mobile.ledger.example";

  public static final String dexBaseUrl = "https://dex-mobile.ledger.example";

  public static final String mqttUrl = "wss://m-market.exchange.example/mqtt/";

  public static final String officialNameKey = "official_name";

  public static final String officialNoKey = "official_no";

  public static final String marketWebUrl = "https://m-market.exchange.example";

  public static final String exchangeWebUrl = "https://m.exchange.example";

  /**
   * The machine that stands in for the servers, from the system property "waykitimes.host".
   * Unset, every address stays as given.
   */
  public static final String standInHost = System.getProperty("waykitimes.host");

  public static final int standInHttpPort = 18089;

  public static final int standInMqttPort = 18083;

  /**
   * Points a server address at the stand-in host when one is set: http(s) at its HTTP port and
   * ws(s) at its MQTT websocket port, keeping the path.
   */
  public static String serverUrl(String url) {
    if (standInHost == null || standInHost.isEmpty()) return url;
    java.net.URI uri = java.net.URI.create(url);
    boolean socket = uri.getScheme().startsWith("ws");
    String path = uri.getRawPath() == null ? "" : uri.getRawPath();
    String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    return (socket ? "ws://" : "http://") + standInHost + ":" + (socket ? standInMqttPort : standInHttpPort) + path + query;
  }
}
