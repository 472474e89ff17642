// Stand-in for Juhe's web APIs (idiomJie, tyfy, charconvert), which can't be reached here: a small
// HTTP server on 127.0.0.1 that computes each answer from the request and the data files beside
// it, in the JSON shapes that the app parses.
package juhe;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JuheServer {
    private static final List<String> IDIOMS = lines("idioms.txt");
    private static final List<String> WORDS = lines("tyfy.txt");
    private static final List<String> MARTIAN = lines("martian.txt");

    /** Starts a server on a free port of 127.0.0.1 and returns its base URL. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/idiomJie/query", exchange -> answer(exchange, JuheServer::idiomJie));
        server.createContext("/tyfy/query", exchange -> answer(exchange, JuheServer::tyfy));
        server.createContext("/charconvert/change.from", exchange -> answer(exchange, JuheServer::charConvert));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    interface Api {
        String query(Map<String, String> params);
    }

    private static void answer(HttpExchange exchange, Api api) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String key = params.get("key");
        // Any non-empty key is accepted in this stub, unlike Juhe's real services, which check the
        // key itself and answer error 10001 for a wrong one.
        String json = key == null || key.isEmpty() ? error(10001, "错误的请求KEY") : api.query(params);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The idioms that begin with the last character of wd, at most size (10 by default). */
    static String idiomJie(Map<String, String> params) {
        String wd = params.getOrDefault("wd", "");
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : 10;
        List<String> data = IDIOMS.stream()
                .filter(idiom -> !wd.isEmpty() && idiom.charAt(0) == wd.charAt(wd.length() - 1))
                .limit(size).collect(Collectors.toList());
        if (data.isEmpty()) {
            return error(10002, "没有找到接龙的成语");
        }
        return "{\"error_code\":0,\"reason\":\"success\",\"result\":{\"data\":" + array(data) + "}}";
    }

    /** Type 1: the synonyms of word, type 2: its antonyms; each line of tyfy.txt is word|synonyms|antonyms. */
    static String tyfy(Map<String, String> params) {
        String type = params.getOrDefault("type", "");
        for (String line : WORDS) {
            String[] fields = line.split("\\|");
            if (fields[0].equals(params.get("word")) && (type.equals("1") || type.equals("2"))) {
                List<String> words = List.of(fields[Integer.parseInt(type)].split(","));
                return "{\"error_code\":0,\"reason\":\"success\",\"result\":{\"words\":" + array(words) + "}}";
            }
        }
        return error(10003, "没有找到该词");
    }

    /** Type 0: simplified, 1: traditional, 2: 火星文 by the table of martian.txt (plain line, then its 火星文 line). */
    static String charConvert(Map<String, String> params) {
        String text = params.getOrDefault("text", "");
        String out;
        switch (params.getOrDefault("type", "")) {
            case "0":
                out = ZhConverterUtil.toSimple(text);
                break;
            case "1":
                out = ZhConverterUtil.toTraditional(text);
                break;
            case "2":
                StringBuilder sb = new StringBuilder();
                for (char c : text.toCharArray()) {
                    int i = MARTIAN.get(0).indexOf(c);
                    sb.append(i < 0 ? c : MARTIAN.get(1).charAt(i));
                }
                out = sb.toString();
                break;
            default:
                return error(10004, "错误的转换类型");
        }
        return "{\"error_code\":0,\"reason\":\"success\",\"outstr\":" + quote(out) + "}";
    }

    private static String error(int code, String reason) {
        return "{\"error_code\":" + code + ",\"reason\":" + quote(reason) + ",\"result\":null}";
    }

    private static String array(List<String> items) {
        return items.stream().map(JuheServer::quote).collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static List<String> lines(String name) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                JuheServer.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            return reader.lines().filter(line -> !line.isEmpty()).collect(Collectors.toCollection(ArrayList::new));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
