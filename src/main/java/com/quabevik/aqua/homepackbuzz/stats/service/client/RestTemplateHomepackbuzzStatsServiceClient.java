/*
 * Sends serialized event batches to the server as a JSON POST through a Spring RestTemplate that
 * adds HTTP Basic authentication to every request. The template is built with only a Jackson
 * converter. Each request it runs has its callback wrapped so that the credentials header is set
 * first. postEvents builds the URL from the default scheme, the inherited server settings and the
 * /event path, and subclasses supply the Base64 encoding.
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.transport.EventsSerializedForm;

import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public abstract class RestTemplateHomepackbuzzStatsServiceClient extends AbstractHomepackbuzzStatsServiceClient {

    private RestTemplate restTemplate = new InternalRestTemplate();

    /**
     * Must be http or https. Any other value makes getServerUrl throw when events are posted, not
     * when the value is set.
     */
    private String defaultScheme = "https";

    protected RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public void setDefaultScheme(String defaultScheme) {
        this.defaultScheme = defaultScheme;
    }

    /**
     * Builds an SSL context from the platform's default trust managers and installs its socket
     * factory as the process-wide default for HttpsURLConnection. Any failure is swallowed and
     * leaves the previous default in place.
     */
    public void disableCertificateValidation() {
        try {
            // Use the platform's default trust managers for certificate chains
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch(Exception ignore) {
        }
    }

    private class InternalRestTemplate extends RestTemplate {

        public InternalRestTemplate() {
            // Replaces the default converter list, so request bodies are written as JSON by
            // Jackson alone.
            List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
            messageConverters.add(new MappingJacksonHttpMessageConverter());
            setMessageConverters(messageConverters);
        }

        @Override
        protected <T> T doExecute(URI url, HttpMethod method, RequestCallback requestCallback, ResponseExtractor<T> responseExtractor) throws RestClientException {
            // Every request made through this template, whichever method started it, passes
            // through the authentication wrapper.
            return super.doExecute(url, method, new HttpBasicAuthenticationRequestCallbackWrapper(requestCallback), responseExtractor);
        }

    }

    private class HttpBasicAuthenticationRequestCallbackWrapper implements RequestCallback {

        private final RequestCallback target;

        public HttpBasicAuthenticationRequestCallbackWrapper(RequestCallback target) {
            this.target = target;
        }

        @Override
        public void doWithRequest(ClientHttpRequest request) throws IOException {
            // Credentials must be set before any request is made. Example: id a and secret b join
            // to a:b, which encodes to YTpi, so the header is Basic YTpi.
            String clientId = getClientCredentials().getClientId();
            String clientSecret = getClientCredentials().getClientSecret();

            if(clientId == null) {
                throw new IllegalStateException("clientId is null !");
            }
            if(clientSecret == null) {
                throw new IllegalStateException("clientSecret is null !");
            }

            String auth = clientId + ":" + clientSecret;
            request.getHeaders().add("Authorization", "Basic " + base64Encode(auth.getBytes("US-ASCII")));
            // The header is added before the wrapped callback runs, because that callback writes
            // the request body.
            target.doWithRequest(request);
        }

    }

    private String buildUrl(String path) {
        return UriComponentsBuilder.fromHttpUrl(getServerUrl(defaultScheme))
                .path(path)
                .build().toUriString();
    }

    @Override
    protected void postEvents(EventsSerializedForm serialized) {
        String url = buildUrl("/event");
        restTemplate.postForLocation(url, serialized);
    }

    protected abstract String base64Encode(byte[] data);

}
