/*
 * Holds the server settings and client credentials that concrete clients share, builds base server
 * URLs from them, and checks outgoing events before handing them on. addEvent wraps one event in a
 * list for addEvents. addEvents validates every event, serializes the whole batch once and passes
 * it to postEvents, the one transport step a subclass must supply. Credentials are only stored
 * here; subclasses read them through getClientCredentials when they send.
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.transport.EventsSerializedForm;

import java.util.Arrays;
import java.util.Collection;

public abstract class AbstractHomepackbuzzStatsServiceClient implements HomepackbuzzStatsServiceClient {

    private ClientCredentials clientCredentials;

    private ServerConfiguration serverConfiguration = new ServerConfiguration();

    @Override
    public ServerConfiguration getServerConfiguration() {
        return serverConfiguration;
    }

    @Override
    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    @Override
    public void setClientCredentials(ClientCredentials clientCredentials) {
        this.clientCredentials = clientCredentials;
    }

    @Override
    public void setClientCredentials(String clientId, String clientSecret) {
        setClientCredentials(new ClientCredentials(clientId, clientSecret));
    }

    protected ClientCredentials getClientCredentials() {
        return clientCredentials;
    }

    protected String getServerUrl(String scheme) {
        if(!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("scheme must be either 'http' or 'https' !");
        }
        String host = serverConfiguration.getHost();
        int httpPort = serverConfiguration.getHttpPort();
        int httpsPort = serverConfiguration.getHttpsPort();
        String contextPath = serverConfiguration.getContextPath();

        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(host);
        if("http".equals(scheme) && httpPort != -1) {
            sb.append(":").append(httpPort);
        } else if("https".equals(scheme) && httpsPort != -1) {
            sb.append(":").append(httpsPort);
        }
        // A null or empty context path adds nothing, not even a trailing slash.
        if(contextPath != null && contextPath.length() > 0) {
            sb.append("/").append(contextPath);
        }
        return sb.toString();
    }

    @Override
    public void addEvent(Event event) {
        addEvents(Arrays.asList(event));
    }

    @Override
    public void addEvents(Collection<Event> events) {
        // Every event is checked before anything is serialized, so one bad event throws
        // IllegalArgumentException and nothing from the batch is posted.
        for(Event e : events) {
            validateClientEvent(e);
        }

        EventsSerializedForm serialized = EventsSerializedForm.serialize(events);
        postEvents(serialized);
    }

    private void validateClientEvent(Event event) {
        // The rules are tested in this order and only the first one that fails is named. A new
        // event needs dateCreated, and a deviceId if it is a DeviceEvent. Its id, dateRegistered
        // and remoteAddress must still be unset.
        String mustbe = null;
        if(event.getDateCreated() == null) {
            mustbe = "dateCreated != null";
        } else if(event instanceof DeviceEvent && ((DeviceEvent) event).getDeviceId() == null) {
            mustbe = "deviceId != null";
        } else if(event.getId() != null) {
            mustbe = "id == null";
        } else if(event.getDateRegistered() != null) {
            mustbe = "dateRegistered == null";
        } else if(event.getRemoteAddress() != null) {
            mustbe = "remoteAddress == null";
        }

        if(mustbe != null) {
            throw new IllegalArgumentException("new Event must be " + mustbe + " !");
        }
    }

    protected abstract void postEvents(EventsSerializedForm serialized);

}
