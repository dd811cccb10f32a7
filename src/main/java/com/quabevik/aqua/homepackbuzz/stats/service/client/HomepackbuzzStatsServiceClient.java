package com.quabevik.aqua.homepackbuzz.stats.service.client;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;

import java.util.Collection;

/**
 * Client of the statistics server: where it is, who the client is, and the events to send.
 */
public interface HomepackbuzzStatsServiceClient {

    ServerConfiguration getServerConfiguration();

    void setServerConfiguration(ServerConfiguration serverConfiguration);

    void setClientCredentials(ClientCredentials clientCredentials);

    /**
     * The tests change credentials after initialize(), and the next flush uses the new ones.
     */
    void setClientCredentials(String clientId, String clientSecret);

    /**
     * Queues the event. The tests show nothing is posted until a flush condition is met.
     */
    void addEvent(Event event);

    void addEvents(Collection<Event> events);

    /**
     * Host, ports and context path of the server. A port of -1 leaves it out of the URL.
     */
    public static class ServerConfiguration {

        private String host;

        /**
         * -1 is the default for both ports, so an unset port is never written into the URL.
         */
        private int httpPort = -1;

        private int httpsPort = -1;

        private String contextPath;

        public ServerConfiguration() {
        }

        /**
         * Either port may be -1. contextPath may be null, as in the client tests.
         */
        public ServerConfiguration(String host, int httpPort, int httpsPort, String contextPath) {
            this.host = host;
            this.httpPort = httpPort;
            this.httpsPort = httpsPort;
            this.contextPath = contextPath;
        }

        public String getHost() {
            return host;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public String getContextPath() {
            return contextPath;
        }
    }

    /**
     * The id and secret that the client authenticates with.
     */
    public static class ClientCredentials {

        /**
         * Final fields: to change credentials, pass a new object to setClientCredentials.
         */
        private final String clientId;

        private final String clientSecret;

        public ClientCredentials(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }
    }
}
