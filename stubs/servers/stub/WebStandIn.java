/*
 * Stand-in for the web services the app calls by name (Naver open API book and movie search,
 * Naver movie and book pages, Google weather, Google local and video search, image URLs). One
 * server on this machine answers as all those hosts when the JVM names it as its HTTP and HTTPS
 * proxy; for https it answers CONNECT and speaks TLS with a certificate of its own, which the JVM
 * trusts through javax.net.ssl.trustStore. Answers are computed from the request and
 * stubs/catalog.tsv. See README, "Stand-ins".
 */
package stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WebStandIn {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final String PASSWORD = "changeit";
	private static WebStandIn s_Instance;

	private final ServerSocket m_Server;
	private final SSLContext m_Tls;

	/** Starts the server once per JVM and points the JVM's HTTP and HTTPS proxies at it. */
	public static synchronized WebStandIn start() throws Exception {
		if (s_Instance == null) {
			s_Instance = new WebStandIn();
			String port = String.valueOf(s_Instance.port());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", port);
			System.setProperty("http.nonProxyHosts", "");
		}
		return s_Instance;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("web stand-in on 127.0.0.1:" + start().port() + "; trust store " + System.getProperty("javax.net.ssl.trustStore"));
		Thread.currentThread().join();
	}

	private WebStandIn() throws Exception {
		File store = new File(System.getProperty("java.io.tmpdir"), "smartsearch-stub-web.p12");
		if (!store.exists()) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "web",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=ajax.googleapis.com",
					"-ext", "SAN=dns:ajax.googleapis.com", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new java.io.FileInputStream(store)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		m_Tls = SSLContext.getInstance("TLS");
		m_Tls.init(kmf.getKeyManagers(), null, null);
		m_Server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "web-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return m_Server.getLocalPort();
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket s = m_Server.accept();
				Thread t = new Thread(() -> serve(s));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] request = readHead(in);
			if (request == null)
				return;
			String method = request[0], target = request[1], host;
			OutputStream out = s.getOutputStream();
			if (method.equals("CONNECT")) {
				host = target.substring(0, target.indexOf(':'));
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket tls = (SSLSocket) m_Tls.getSocketFactory().createSocket(s, host, s.getPort(), false);
				tls.setUseClientMode(false);
				in = new BufferedInputStream(tls.getInputStream());
				out = tls.getOutputStream();
				request = readHead(in);
				if (request == null)
					return;
				target = request[1];
			} else {
				// proxy form: http://host/path?query
				String rest = target.substring(target.indexOf("//") + 2);
				int slash = rest.indexOf('/');
				host = slash < 0 ? rest : rest.substring(0, slash);
				target = slash < 0 ? "/" : rest.substring(slash);
			}
			if (host.contains(":"))
				host = host.substring(0, host.indexOf(':'));
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Response r = route(host, path, q < 0 ? "" : target.substring(q + 1));
			out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
					+ "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(r.body);
			out.flush();
		} catch (Exception e) {
			// a dropped client ends its own exchange only
		}
	}

	/** Reads the request line and headers and skips a body; returns {method, target}. */
	private static String[] readHead(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty())
			return null;
		int length = 0;
		for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in))
			if (h.toLowerCase().startsWith("content-length:"))
				length = Integer.parseInt(h.substring(15).trim());
		in.skipNBytes(length);
		String[] parts = line.split(" ");
		return new String[] { parts[0], parts[1] };
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.US_ASCII);
	}

	static final class Response {
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Response text(String type, String body, Charset cs) {
			return new Response(200, type + "; charset=" + cs.name(), body.getBytes(cs));
		}

		static Response error(int status) {
			return new Response(status, "text/plain", ("error " + status).getBytes(StandardCharsets.US_ASCII));
		}
	}

	private static Map<String, String> params(String query, Charset cs) {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), cs));
		}
		return m;
	}

	static Response route(String host, String path, String query) throws IOException {
		if (path.matches(".*\\.(jpg|png|gif)"))
			return image(path);
		Charset cs = host.equals("movie.naver.com") ? EUC_KR : StandardCharsets.UTF_8;
		Map<String, String> p = params(query, cs);
		switch (host + path) {
		case "openapi.naver.com/search":
			return openApi(p);
		case "www.google.com/ig/api":
			return weather(p);
		case "ajax.googleapis.com/ajax/services/search/local":
			return local(p);
		case "ajax.googleapis.com/ajax/services/search/video":
			return video(p);
		case "movie.naver.com/movie/bi/mi/basic.nhn":
			return filmPage(p);
		case "movie.naver.com/movie/search/result.nhn":
			return peopleSearch(p);
		case "movie.naver.com/movie/bi/pi/filmo.nhn":
			return filmography(p);
		case "movie.naver.com/movie/sdb/rank/rmovie.nhn":
			return ranking();
		case "book.naver.com/bestsell/bestseller_list.nhn":
			return bestsellers();
		}
		return Response.error(404);
	}

	private static int number(Map<String, String> p, String key, int def) {
		String v = p.get(key);
		return v == null ? def : Integer.parseInt(v);
	}

	private static String x(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String j(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** Open-API search: target book (filters d_isbn, d_auth, else title) or movie (title, country). */
	private static Response openApi(Map<String, String> p) {
		int display, start;
		try {
			display = number(p, "display", 10);
			start = number(p, "start", 1);
		} catch (NumberFormatException e) {
			return Response.error(400);
		}
		String query = p.get("query"), target = p.get("target");
		if (query == null || query.isEmpty() || display < 1 || start < 1 || !("book".equals(target) || "movie".equals(target)))
			return Response.error(400);
		List<String> items = new ArrayList<String>();
		if (target.equals("book")) {
			for (String[] b : Catalog.rows("book")) {
				boolean hit = p.containsKey("d_isbn") ? List.of(b[4].split(" ")).contains(p.get("d_isbn"))
						: p.containsKey("d_auth") ? b[1].contains(p.get("d_auth")) : b[0].contains(query);
				if (hit)
					items.add("<item><title>" + x(b[0]) + "</title><link>http://book.naver.com/bookdb/book_detail.php?bid=" + b[8]
							+ "</link><image>http://bookthumb.phinf.naver.net/cover/" + b[8] + ".jpg</image><author>" + x(b[1])
							+ "</author><price>" + b[5] + "</price><discount>" + b[6] + "</discount><publisher>" + x(b[2])
							+ "</publisher><pubdate>" + b[3] + "</pubdate><isbn>" + b[4] + "</isbn><description>" + x(b[7])
							+ "</description></item>");
			}
		} else {
			for (String[] m : Catalog.rows("movie"))
				if (m[0].contains(query) && (!p.containsKey("country") || m[7].equals(p.get("country"))))
					items.add("<item><title>" + x(m[0]) + "</title><link>http://movie.naver.com/movie/bi/mi/basic.nhn?code=" + m[8]
							+ "</link><image>http://movie.phinf.naver.net/" + m[8] + ".jpg</image><subtitle></subtitle><pubDate>" + m[4]
							+ "</pubDate><director>" + x(m[1]) + "</director><actor>" + x(m[3]) + "</actor><userRating>" + m[5]
							+ "</userRating></item>");
		}
		if (items.isEmpty())
			return Response.error(404);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Search ::"
				+ x(query) + "</title><link>http://search.naver.com</link><description>" + target + "</description><total>" + items.size()
				+ "</total><start>" + start + "</start><display>" + display + "</display>\n");
		for (int i = start - 1; i < items.size() && i < start - 1 + display; i++)
			sb.append(items.get(i)).append('\n');
		return Response.text("text/xml", sb.append("</channel></rss>\n").toString(), StandardCharsets.UTF_8);
	}

	private static Response weather(Map<String, String> p) {
		for (String[] w : Catalog.rows("weather"))
			if (w[0].equalsIgnoreCase(p.getOrDefault("weather", "")))
				return Response.text("text/xml", "<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>"
						+ "<forecast_information><city data=\"" + w[0] + "\"/></forecast_information><current_conditions>"
						+ "<condition data=\"" + w[1] + "\"/><temp_c data=\"" + w[2] + "\"/><humidity data=\"" + w[3] + "\"/>"
						+ "<icon data=\"" + w[5] + "\"/><wind_condition data=\"" + w[4] + "\"/></current_conditions></weather></xml_api_reply>",
						StandardCharsets.UTF_8);
		return Response.error(404);
	}

	/** Local search: places of the query's kind, nearest to sll first, rsz (large 8, small 4) from start. */
	private static Response local(Map<String, String> p) {
		String[] sll = p.getOrDefault("sll", "").split(",");
		if (sll.length != 2 || p.get("q") == null)
			return Response.error(400);
		double lat = Double.parseDouble(sll[0]), lon = Double.parseDouble(sll[1]);
		List<String[]> places = new ArrayList<String[]>();
		for (String[] pl : Catalog.rows("place"))
			if (pl[0].equals(p.get("q")))
				places.add(pl);
		places.sort(Comparator.comparingDouble(pl -> Catalog.distance(lat, lon, Double.parseDouble(pl[2]), Double.parseDouble(pl[3]))));
		List<String> results = new ArrayList<String>();
		int start = number(p, "start", 0), size = "small".equals(p.get("rsz")) ? 4 : 8;
		for (int i = start; i < places.size() && i < start + size; i++) {
			String[] pl = places.get(i);
			results.add("{\"titleNoFormatting\":" + j(pl[1]) + ",\"lat\":" + j(pl[2]) + ",\"lng\":" + j(pl[3]) + ",\"addressLines\":["
					+ j(pl[4]) + "]}");
		}
		return searchResults(results);
	}

	/** The JSON envelope of the local and video searches. */
	private static Response searchResults(List<String> results) {
		return Response.text("application/json", "{\"responseData\":{\"results\":[" + String.join(",", results) + "]},\"responseStatus\":200}",
				StandardCharsets.UTF_8);
	}

	private static Response video(Map<String, String> p) {
		List<String> results = new ArrayList<String>();
		for (String[] v : Catalog.rows("video"))
			if (v[0].equals(p.get("q")) && results.size() < ("large".equals(p.get("rsz")) ? 8 : 4))
				results.add("{\"titleNoFormatting\":" + j(v[1]) + ",\"tbUrl\":" + j("http://i.ytimg.com/vi/" + Math.abs(v[2].hashCode()) + "/default.jpg")
						+ ",\"playUrl\":" + j(v[2]) + "}");
		return searchResults(results);
	}

	private static String nationName(String code) {
		return code.equals("KR") ? "한국" : code.equals("US") ? "미국" : code.equals("FR") ? "프랑스" : code;
	}

	/** A film's page: its genre in the summary, where the genre reader looks for 'ifo.genre'. */
	private static Response filmPage(Map<String, String> p) {
		for (String[] m : Catalog.rows("movie"))
			if (m[8].equals(p.get("code")))
				return Response.text("text/html", "<html><head><title>" + m[0] + "</title></head><body>\n<h3 class=\"h_movie\">" + m[0]
						+ "</h3>\n<dl class=\"summary\">\n<dt>개요</dt>\n<dd class=\"genre\">'ifo.genre'," + m[6] + "\n</dd>\n<dd>"
						+ nationName(m[7]) + "</dd>\n</dl>\n</body></html>\n", EUC_KR);
		return Response.error(404);
	}

	/** People search: each director whose name holds the query, with the code of their page. */
	private static Response peopleSearch(Map<String, String> p) {
		StringBuilder sb = new StringBuilder("<html><body>\n<ul class=\"search_list_1\">\n");
		List<String> seen = new ArrayList<String>();
		for (String[] m : Catalog.rows("movie"))
			if (m[1].contains(p.getOrDefault("query", "\u0000")) && !seen.contains(m[2])) {
				seen.add(m[2]);
				sb.append("<dl>\n<dt><a href=\"/movie/bi/pi/basic.nhn?code=").append(m[2]).append("\">").append(m[1]).append("</a></dt>\n<dd>감독</dd>\n</dl>\n");
			}
		return Response.text("text/html", sb.append("</ul>\n</body></html>\n").toString(), EUC_KR);
	}

	/** A director's filmography: each film's title line, then its nation link. */
	private static Response filmography(Map<String, String> p) {
		StringBuilder sb = new StringBuilder("<html><head><title>필모그래피</title></head><body>\n<div class=\"list_type_8\">\n<ul>\n");
		int n = 0;
		for (String[] m : Catalog.rows("movie"))
			if (m[2].equals(p.get("code"))) {
				n++;
				sb.append("<li>\n<p class=\"title\"><a href=\"/movie/bi/mi/basic.nhn?code=").append(m[8]).append("\">").append(m[0])
						.append("</a></p>\n<dd><a href=/movie/sdb/browsing/bmovie.nhn?nation=").append(m[7]).append('>')
						.append(nationName(m[7])).append("</a> | ").append(m[4]).append("</dd>\n</li>\n");
			}
		if (n == 0)
			return Response.error(404);
		return Response.text("text/html", sb.append("</ul>\n</div>\n<div class=\"pagenavigation\"></div>\n</body></html>\n").toString(), EUC_KR);
	}

	private static Response ranking() {
		StringBuilder sb = new StringBuilder("<html><body>\n<table class=\"list_ranking\">\n");
		List<String> seen = new ArrayList<String>();
		for (String[] m : Catalog.rows("movie"))
			if (!seen.contains(m[0])) {
				seen.add(m[0]);
				sb.append("<tr><td class=\"title\"><a href=\"/movie/bi/mi/basic.nhn?code=").append(m[8]).append("\">").append(m[0]).append("</a></td></tr>\n");
			}
		return Response.text("text/html", sb.append("</table>\n</body></html>\n").toString(), EUC_KR);
	}

	private static Response bestsellers() {
		StringBuilder sb = new StringBuilder("<html><body>\n<div class=\"acount_term\">주간</div>\n<ol class=\"basic\">\n");
		List<String[]> books = Catalog.rows("book");
		for (int i = 0; i < books.size(); i++) {
			String[] b = books.get(i);
			String link = "http://book.naver.com/bookdb/book_detail.php?bid=" + b[8];
			sb.append("<li>\n<div class=\"thumb size3\"><a href=\"").append(link).append("\"><img src=\"http://bookthumb.phinf.naver.net/cover/")
					.append(b[8]).append(".jpg\" alt=\"\"></a></div>\n<dl><dt><a href=\"").append(link).append("\" id=\"book_title_").append(i)
					.append("\">").append(b[0]).append("</a></dt></dl>\n</li>\n");
		}
		return Response.text("text/html", sb.append("</ol>\n<div class=\"paginate\"></div>\n</body></html>\n").toString(), StandardCharsets.UTF_8);
	}

	/** Any image URL: a small PNG in a colour taken from its path. */
	private static Response image(String path) throws IOException {
		BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
		g.fillRect(0, 0, 60, 80);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return new Response(200, "image/png", b.toByteArray());
	}
}
