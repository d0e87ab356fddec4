// Stand-in for the app's servers, which can't be had here: the data update service that
// ServerSideDataApplication asks (CheckForNewDecoderData, GetLatestDataFileVersion) and the
// partner directory that ITPLocator asks (WSCompanies.asmx/GetMemberList). It answers on
// 127.0.0.1 from its own files beside it, data.xml and partners.xml; stubs/hosts points the
// app's host names here.
//
// Run alone: java stubs/server/stubserver/StubServer.java [port] [dataVersion] [minAppVersion] [failDownloads]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {
	private final File _folder;
	private final int _dataVersion;
	private final int _minAppVersion;
	private final boolean bFailDownloads;
	private HttpServer _server;

	/**
	 * @param folder where data.xml and partners.xml are
	 * @param dataVersion the version of the data it serves
	 * @param minAppVersion apps below this version are out of date
	 * @param failDownloads true to fail each download of the data
	 */
	public StubServer(File folder, int dataVersion, int minAppVersion, boolean failDownloads) {
		_folder = folder;
		_dataVersion = dataVersion;
		_minAppVersion = minAppVersion;
		bFailDownloads = failDownloads;
	}

	public void start(int port) throws Exception {
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this::handle);
		_server.start();
	}

	public void stop() {
		_server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		try {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null)
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			String path = exchange.getRequestURI().getPath();
			byte[] answer;
			if (path.equals("/CheckForNewDecoderData"))
				answer = checkForNewData(query).getBytes("UTF-8");
			else if (path.equals("/GetLatestDataFileVersion") && !bFailDownloads)
				answer = Files.readAllBytes(new File(_folder, "data.xml").toPath());
			else if (path.equals("/WSCompanies.asmx/GetMemberList"))
				answer = getMemberList(query).getBytes("UTF-8");
			else {
				exchange.sendResponseHeaders(path.equals("/GetLatestDataFileVersion") ? 500 : 404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	/**
	 * Status 2 when the app is older than the minimum version, 1 when this data is newer than
	 * the app's, else 0; with the records in this data and its version.
	 */
	private String checkForNewData(Map<String, String> query) throws Exception {
		int status = 0;
		if (Integer.parseInt(query.get("AppVersion")) < _minAppVersion)
			status = 2;
		else if (_dataVersion > Integer.parseInt(query.get("DataVersion")))
			status = 1;
		int records = read("data.xml").getElementsByTagName("Product").getLength();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Response><Status>" + status + "</Status><RecordCount>"
				+ records + "</RecordCount><DataVersion>" + _dataVersion + "</DataVersion></Response>\n";
	}

	/**
	 * The partners with the attribute asked for (0: all), nearest to lat/Lng first, one page of
	 * them, each a Table element numbered from 1 over the whole answer.
	 */
	private String getMemberList(Map<String, String> query) throws Exception {
		final double lat = Double.parseDouble(query.get("lat"));
		final double lng = Double.parseDouble(query.get("Lng"));
		String attribute = query.get("AttributeID");
		int pageSize = Integer.parseInt(query.get("PageSize"));
		int pageNumber = Integer.parseInt(query.get("PageNumber"));

		Document partners = read("partners.xml");
		NodeList tables = partners.getElementsByTagName("Table");
		List<Element> found = new ArrayList<Element>();
		for (int i = 0; i < tables.getLength(); i++) {
			Element table = (Element) tables.item(i);
			Element attributes = (Element) table.getElementsByTagName("Attributes").item(0);
			if (attribute.equals("0") || (" " + attributes.getTextContent() + " ").contains(" " + attribute + " "))
				found.add(table);
		}
		found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));

		Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element dataSet = answer.createElement("NewDataSet");
		answer.appendChild(dataSet);
		for (int i = (pageNumber - 1) * pageSize; i < found.size() && i < pageNumber * pageSize; i++) {
			Element table = (Element) answer.importNode(found.get(i), true);
			table.removeChild(table.getElementsByTagName("Attributes").item(0));
			Element rowNumber = answer.createElement("RowNumber");
			rowNumber.setTextContent(Integer.toString(i + 1));
			table.insertBefore(rowNumber, table.getFirstChild());
			dataSet.appendChild(table);
		}
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(writer));
		return writer.toString();
	}

	private static double distance(Element table, double lat, double lng) {
		double dLat = Double.parseDouble(table.getElementsByTagName("Lat").item(0).getTextContent()) - lat;
		double dLng = (Double.parseDouble(table.getElementsByTagName("Lng").item(0).getTextContent()) - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	private Document read(String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(_folder, name));
	}

	public static void main(String[] args) throws Exception {
		File folder = new File("stubs/server");
		StubServer server = new StubServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 2,
				args.length > 2 ? Integer.parseInt(args[2]) : 1, args.length > 3 && Boolean.parseBoolean(args[3]));
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("Serving on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
	}
}
