/*
 * Stand-in for the weather web service that com.lorderex.bo.net.HttpUtils asks, which can't be
 * reached from here. Start it on its own from the project's root with
 *   java stubs/weather/WeatherServer.java [port]        (port 18765 when none is given)
 * It answers GET /weather?city=NAME from stubs/weather/places.txt, one place a line:
 *   name pm25 wind weather/high/low for each of four days     (pm25 "-" when the place gives none)
 * with the JSON that ParserJson reads, dated on the request day; the index entries follow from
 * the place's days. An unknown place gets a non-zero error, another status and no results.
 */
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
	private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
	}

	public static HttpServer start(int port) throws IOException {
		Map<String, String[]> places = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get("stubs/weather/places.txt"))) {
			String[] fields = line.trim().split("\\s+");
			places.put(fields[0], fields);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/weather", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String city = query == null ? "" : URLDecoder.decode(query.replaceFirst("^city=", ""), StandardCharsets.UTF_8);
			byte[] body = reply(places.get(city), LocalDateTime.now()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String reply(String[] place, LocalDateTime now) {
		String head = "{\"error\":%d,\"status\":\"%s\",\"date\":\"" + now.toLocalDate() + "\"";
		if (place == null) {
			return String.format(head, -3, "No result available") + "}";
		}
		String[] today = place[3].split("/");
		int high = Integer.parseInt(today[1]), low = Integer.parseInt(today[2]);
		// Highest at 14:00, lowest at 2:00.
		int current = low + (high - low) * (12 - Math.abs(now.getHour() - 14)) / 12;
		boolean wet = false;
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			String[] day = place[3 + i].split("/");
			LocalDate date = now.toLocalDate().plusDays(i);
			String name = WEEK[date.getDayOfWeek().getValue() - 1];
			if (i == 0) {
				name += " " + date.getMonthValue() + "月" + date.getDayOfMonth() + "日 (实时：" + current + "℃)";
			}
			wet |= day[0].contains("雨") || day[0].contains("雪");
			days.append(i == 0 ? "" : ",").append(object("date", name, "weather", day[0], "wind", place[2],
					"temperature", day[1] + " ~ " + day[2] + "℃"));
		}
		String dress = current >= 26 ? "炎热" : current >= 18 ? "舒适" : current >= 8 ? "较冷" : "寒冷";
		String index = object("title", "穿衣", "zs", dress, "tipt", "穿衣指数", "des", "当前" + current + "℃，天气" + dress + "，"
				+ (current >= 18 ? "宜穿衬衫、T恤等单薄衣物。" : current >= 8 ? "宜穿毛衣、夹克等衣物。" : "宜穿棉衣、羽绒服等冬装。"))
				+ "," + object("title", "洗车", "zs", wet ? "不宜" : "适宜", "tipt", "洗车指数", "des",
						wet ? "未来几天有雨雪，不宜洗车。" : "未来几天无雨雪，适宜洗车。");
		return String.format(head, 0, "success") + ",\"results\":[{\"currentCity\":\"" + place[0] + "\",\"pm25\":\""
				+ place[1].replace("-", "") + "\",\"index\":[" + index + "],\"weather_data\":[" + days + "]}]}";
	}

	private static String object(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
		}
		return json.append('}').toString();
	}
}
