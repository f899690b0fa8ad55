// Part of the stand-in for the app's backend (see StubServer): a minimal JSON reader/writer, so that the
// server runs on a bare JDK. Objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.space();
		if (j.i < j.s.length()) throw new IllegalArgumentException("JSON: texto de más en " + j.i);
		return v;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(String text) {
		try {
			Object v = parse(text);
			return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
		} catch (RuntimeException e) {
			return new LinkedHashMap<>();
		}
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private Object value() {
		space();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			space();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				space();
				String k = string();
				space();
				// Unlike a strict JSON reader, whatever character follows the key is skipped as
				// the colon without being checked.
				i++; // ':'
				m.put(k, value());
				space();
				// Any character other than '}' counts as the comma here, and other than ']' in
				// arrays below, so a wrong separator is not rejected as strict JSON would.
				if (s.charAt(i++) == '}') return m;
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			space();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				l.add(value());
				space();
				if (s.charAt(i++) == ']') return l;
			}
		}
		if (c == '"') return string();
		if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
		if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
		if (s.startsWith("null", i)) { i += 4; return null; }
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(start, i);
		if (n.isEmpty()) throw new IllegalArgumentException("JSON: carácter inesperado en " + start);
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++; // opening quote
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') { b.append(c); continue; }
			char e = s.charAt(i++);
			switch (e) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				// An unknown escape keeps the escaped character itself, where strict JSON rejects
				// it.
				default: b.append(e);
			}
		}
	}

	// Writes maps, lists, strings, numbers and booleans; a null is written as "" (the app turns JSON null into "null").
	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) b.append(',');
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			String t = v == null ? "" : v.toString();
			b.append('"');
			for (char c : t.toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c == '\r') b.append("\\r");
				else if (c == '\t') b.append("\\t");
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
