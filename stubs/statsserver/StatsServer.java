package statsserver;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.transport.EventsSerializedForm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A stand-in for the statistics server, not the real one: the JDK's own HTTP server on loopback.
 * POST /event takes HTTP Basic credentials, checked against the id and secret it is given, and a
 * body of EventsSerializedForm JSON; it keeps the events for its caller and prints one line an
 * event. 201 on success, 401 on wrong credentials, 400 on a body it can't read.
 */
public class StatsServer implements HttpHandler {

	private final HttpServer server;
	private final String authorization;
	private final List<Event> events = new CopyOnWriteArrayList<Event>();

	/** Starts on the given port of the loopback address; 0 takes a free one. */
	public StatsServer(int port, String clientId, String clientSecret) throws IOException {
		this.authorization = "Basic " + Base64.getEncoder()
				.encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.US_ASCII));
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/event", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public List<Event> getEvents() {
		return events;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
		} else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
		} else {
			try {
				EventsSerializedForm form = new ObjectMapper().readValue(exchange.getRequestBody(), EventsSerializedForm.class);
				Collection<Event> received = EventsSerializedForm.deserialize(form);
				for (Event e : received) {
					System.out.println("stats server: " + e.getClass().getSimpleName() + " created " + e.getDateCreated()
							+ " country " + e.getCountry());
				}
				events.addAll(received);
				status = 201;
			} catch (Exception e) {
				status = 400;
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
