// Stand-in for the app's backend: the PHP endpoints on the *.example hosts (accounts, sync, catalogue, orders,
// unlocks, notifications, uploads, images and the web pages the app opens), which can't be had here.
// Plain JDK (com.sun.net.httpserver); it routes by path, as the hosts differ. State is kept in memory, seeded
// from seed.json; mail (orders, price requests, PINs, new passwords, invitations) goes to an outbox file.
// The payment page stands in for the bank's billing: it always answers unpaid, unless a test calls setPagado.
// Start: StubServer.start(port) (0 = a free port), url(), stop(); or main(port, default 8080).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
	static final List<String> TABLAS = List.of("proveedores", "categorias", "unidades", "provsonlineimportados",
			"prodsonlineimportados", "productos", "listacompra");
	private static final Map<String, Boolean> pagados = new ConcurrentHashMap<>();
	private static final byte[] PNG = placeholderPng();

	private final HttpServer http;
	private final ExecutorService hilos = Executors.newCachedThreadPool();
	private final Path outbox;
	private final Random azar = new Random();
	private long ultimoTiempo, ultimoId = 1000;

	// Seeded catalogue and accounts
	private long porPagina, proveedorDefecto;
	private final Map<Long, Map<String, Object>> proveedores = new LinkedHashMap<>();
	private final List<Map<String, Object>> categorias = new ArrayList<>(), productos = new ArrayList<>(), clientes = new ArrayList<>();
	private final Map<String, Object> codigos = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> restaurantes = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> usuarios = new LinkedHashMap<>();
	// Kept while running
	private final Map<String, Map<String, Map<String, Fila>>> sync = new LinkedHashMap<>(); // scope -> table -> uuid -> row
	private final Map<String, byte[]> fotos = new LinkedHashMap<>(), archivos = new LinkedHashMap<>();
	private final List<Map<String, Object>> pedidos = new ArrayList<>(), avisosPedido = new ArrayList<>(), notificaciones = new ArrayList<>(),
			mensajes = new ArrayList<>(), peticiones = new ArrayList<>();
	private final Map<String, String> reservados = new LinkedHashMap<>();

	/** A synced row: its columns, its movement time (last writer wins), and the server time it changed at. */
	static final class Fila {
		String uuid;
		Map<String, Object> cols = new LinkedHashMap<>();
		long ts, t;
		boolean borrado;

		Map<String, Object> fila(boolean conEliminado) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("uuid", uuid);
			if (!borrado) f.putAll(cols);
			if (conEliminado) f.put("eliminado", borrado ? "1" : "0");
			return f;
		}
	}

	private record Respuesta(int status, String tipo, byte[] cuerpo) {
	}

	private StubServer(int port, Path seed) throws IOException {
		sembrar(Json.object(Files.readString(seed)));
		outbox = Files.createTempFile("stubserver-outbox-", ".txt");
		outbox.toFile().deleteOnExit();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::atender);
		http.setExecutor(hilos);
		http.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port, Path.of("stubs", "server", "seed.json"));
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		hilos.shutdownNow();
	}

	/** The file the server writes its mail to (orders, price requests, PINs, passwords, invitations). */
	public Path outbox() {
		return outbox;
	}

	/** The PIN sent (to the outbox) for an account. */
	public synchronized String pin(String usuario) {
		Map<String, Object> u = usuario(usuario);
		return u == null ? null : s(u.get("pin"));
	}

	/** The push tokens an account has registered, by device id. */
	public synchronized Map<String, Object> tokens(String usuario) {
		return map(usuario(usuario).get("tokens"));
	}

	/** A status update of an order, handed to the restaurant's devices once by the next sync. */
	public synchronized void avisarPedido(String numpedido, String titulo, String datos) {
		for (Map<String, Object> p : pedidos)
			if (s(p.get("numpedido")).equals(numpedido))
				avisosPedido.add(m("ambito", "r" + p.get("restaurante"), "numpedido", numpedido, "titulo", titulo, "datos", datos, "entregado", false));
	}

	/** Billing stand-in: only a test may mark an order paid; the payment page answers unpaid otherwise. */
	public static void setPagado(String numpedido, boolean pagado) {
		pagados.put(numpedido, pagado);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub server on " + s.url() + " (outbox: " + s.outbox() + ")");
	}

	// ---------------------------------------------------------------- seed

	@SuppressWarnings("unchecked")
	private void sembrar(Map<String, Object> seed) {
		porPagina = n(seed.get("porpagina"));
		proveedorDefecto = n(seed.get("proveedorDefecto"));
		for (Object o : list(seed.get("proveedores"))) proveedores.put(n(map(o).get("id")), map(o));
		for (Object o : list(seed.get("categorias"))) categorias.add(map(o));
		for (Object o : list(seed.get("productos"))) productos.add(map(o));
		for (Object o : list(seed.get("clientes"))) clientes.add(map(o));
		codigos.putAll(map(seed.get("codigos")));
		for (Object o : list(seed.get("restaurantes"))) restaurantes.put(n(map(o).get("id")), map(o));
		for (Object o : list(seed.get("usuarios"))) nuevoUsuario(map(o));
		// A restaurant's synced data at start ("sincro": table -> rows), handed out by IMPORTARTODO.
		for (Map<String, Object> r : restaurantes.values())
			for (Map.Entry<String, Object> t : map(r.get("sincro")).entrySet())
				for (Object o : list(t.getValue())) {
					Fila f = new Fila();
					f.cols.putAll(map(o));
					f.uuid = s(f.cols.remove("uuid"));
					f.ts = f.t = ahora();
					tabla(store("r" + n(r.get("id"))), t.getKey()).put(f.uuid, f);
				}
		long ahora = System.currentTimeMillis() / 1000;
		for (Object o : list(seed.get("notificaciones"))) {
			Map<String, Object> n = map(o);
			n.put("tiempo", ahora);
			n.put("leido", false);
			if (n.containsKey("producto")) {
				n.put("inicio", ahora - 86400);
				n.put("fin", ahora + n(n.get("dias")) * 86400);
			}
			notificaciones.add(n);
		}
	}

	private Map<String, Object> nuevoUsuario(Map<String, Object> u) {
		for (Object[] d : new Object[][] {{"activo", true}, {"activado", true}, {"administrador", false}, {"escomercial", false},
				{"registrosuave", false}, {"ia", true}, {"nombre", ""}, {"cargo", ""}, {"copiamail", "1"}, {"hacepedidos", "1"},
				{"pin", aleatorio(4)}, {"clientes", new ArrayList<>()}, {"tokens", new LinkedHashMap<>()}})
			u.putIfAbsent((String) d[0], d[1]);
		usuarios.put(s(u.get("usuario")), u);
		return u;
	}

	// ---------------------------------------------------------------- transport

	private void atender(HttpExchange ex) throws IOException {
		try {
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			Map<String, String> f = new LinkedHashMap<>();
			Map<String, byte[]> ficheros = new LinkedHashMap<>();
			String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (tipo.startsWith("multipart/form-data")) multipart(cuerpo, tipo.substring(tipo.indexOf("boundary=") + 9), f, ficheros);
			else f = form(new String(cuerpo, StandardCharsets.ISO_8859_1));
			String path = ex.getRequestURI().getPath();
			Object r;
			synchronized (this) {
				r = rutear(path.substring(path.lastIndexOf('/') + 1), q, f, ficheros);
			}
			Respuesta resp = r instanceof Respuesta ? (Respuesta) r
					: r instanceof String ? new Respuesta(200, "text/plain; charset=UTF-8", ((String) r).getBytes(StandardCharsets.UTF_8))
					: new Respuesta(200, "application/json; charset=UTF-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", resp.tipo());
			boolean sinCuerpo = ex.getRequestMethod().equals("HEAD") || resp.cuerpo().length == 0;
			ex.sendResponseHeaders(resp.status(), sinCuerpo ? -1 : resp.cuerpo().length);
			if (!sinCuerpo) try (OutputStream out = ex.getResponseBody()) {
				out.write(resp.cuerpo());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private Object rutear(String nombre, Map<String, String> q, Map<String, String> f, Map<String, byte[]> ficheros) {
		Map<String, Object> d = Json.object(f.getOrDefault("datos", ""));
		switch (nombre) {
			case "identificacion550.php": return identificacion(d);
			case "registro540.php": return registro(d);
			case "sincrototal600.php": return sincro(d);
			case "fotosusuarios450.php": return fotosUsuarios(q, f, ficheros);
			case "damedatos450.php": return dameDatos(d);
			case "tomadatos450.php": return tomaDatos(d);
			case "miemail192.php": return miEmail(f);
			// Only the form of the settings is checked: an address with '@', a numeric port and a
			// non-empty host, user and password give CORRECTO; no mail server is contacted.
			case "probarconfigmail.php": return f.getOrDefault("emailsmtp", "").contains("@") && !f.getOrDefault("hostsmtp", "").isEmpty()
					&& !f.getOrDefault("usuariosmtp", "").isEmpty() && !f.getOrDefault("clavesmtp", "").isEmpty()
					&& f.getOrDefault("puertosmtp", "").matches("\\d+") ? "CORRECTO" : "INCORRECTO";
			case "invitar195.php": return invitar(f);
			case "setfirebasetoken100.php": return token(d);
			case "damecates550.php": return dameCates(d);
			case "damepaginas195.php": return String.valueOf(Math.max(1, (filtrar(proveedor(f.get("proveid")), n(f.get("cateid")), null).size() + porPagina - 1) / porPagina));
			case "dameprods550.php": return dameProds(d);
			case "dameproves420.php": return dameProves(d);
			case "peticioncatalogo197.php": return peticionCatalogo(f);
			case "damecomes550.php": return dameComes(d);
			case "email550.php": return pedido(false, d);
			case "precios501.php": return pedido(true, d);
			case "damenotis550.php": return dameNotis(d);
			case "desbloqueo430.php": return desbloqueo(d);
			case "albaranes460.php": return albaran(f, ficheros);
			case "enviararchivo.php": case "enviar.php": return chatEnviar(nombre.equals("enviararchivo.php"), f, ficheros);
			case "mensajes.php": return html(conversacion(q.get("usuario"), q.get("proveedor"), q.get("key1")));
			case "archivo.php": return archivos.containsKey(q.get("id")) ? new Respuesta(200, "image/jpeg", archivos.get(q.get("id"))) : noHay();
			case "index.html": return html(chat(q));
			case "facturas560.php": return html(facturas(q));
			case "historicopedidos530.php": return html(historico(q));
			case "pagotpv.php": return html(pago(f));
			default: return nombre.matches("(?i).+\\.(jpe?g|png)") ? new Respuesta(200, "image/png", PNG) : noHay();
		}
	}

	// ---------------------------------------------------------------- accounts

	private Object identificacion(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (d.containsKey("reenviarnuevaclave")) {
			if (u == null) return resp("NOEXISTE");
			if (!b(u.get("activo"))) return resp("INACTIVO");
			u.put("clave", aleatorio(6));
			correo(login(u), "Su nueva clave", "Su nueva clave de Shopping Leeks es: " + u.get("clave"));
			return resp("OKREENVIO");
		}
		if (d.containsKey("pin")) {
			if (u == null || !s(u.get("pin")).equals(s(d.get("pin")))) return resp("PINERROR");
			u.put("activado", true);
			return identok(u);
		}
		if (u == null) return resp("NOEXISTE");
		if (!b(u.get("activo"))) return resp("INACTIVO");
		if (!s(u.get("clave")).equals(s(d.get("clave")))) return resp("CLAVEMAL");
		if (!b(u.get("activado"))) return resp("PINERROR");
		return identok(u);
	}

	private Map<String, Object> identok(Map<String, Object> u) {
		Map<String, Object> r = restaurante(u);
		return m("respuesta", "IDENTOK", "usuario", login(u), "nombre", s(u.get("nombre")), "nombreres", s(r.get("nombreres")),
				"escomercial", b(u.get("escomercial")), "registrosuave", b(u.get("registrosuave")), "codmoneda", s(r.get("moneda")),
				"administrador", b(u.get("administrador")), "tienefacturas", !list(r.get("facturas")).isEmpty());
	}

	private Object registro(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (d.containsKey("continuaregistro")) {
			if (u == null) return resp("NOEXISTE");
			copiar(d, u, "nombre", "cargo");
			copiar(d, restaurante(u), "cp", "direccion");
			u.put("registrosuave", false);
			return resp("GUARDADO");
		}
		String login = s(d.get("usuario")).trim();
		if (login.isEmpty()) return resp("ERROR");
		if (u != null) return resp("YAEXISTE");
		String codigo = s(d.get("codigoDesbloqueo")).trim().toUpperCase(Locale.ROOT);
		Object prov = codigos.get(codigo);
		if ((!codigo.isEmpty() || b(d.get("codesobliga"))) && prov == null) return resp("CODIGOMAL");
		long id = restaurantes.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
		Map<String, Object> r = m("id", id, "desbloqueados", new ArrayList<>(prov == null ? List.of() : List.of(n(prov))), "facturas", new ArrayList<>());
		copiar(d, r, "nombreres", "pais", "moneda", "cp", "localidad", "direccion");
		restaurantes.put(id, r);
		boolean conPin = b(d.get("registrando"));
		u = nuevoUsuario(m("usuario", login, "restaurante", id, "administrador", true, "activado", !conPin));
		copiar(d, u, "clave", "nombre", "copiamail", "hacepedidos");
		if (conPin) correo(login, "Su PIN", "Su PIN de Shopping Leeks es: " + u.get("pin"));
		return resp("REGISTRADO");
	}

	private Object dameDatos(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return resp("NOEXISTE");
		if (!b(u.get("activo"))) return resp("NOACTIVO");
		Map<String, Object> r = restaurante(u), res = m("respuesta", "OK", "usuario", login(u), "nombre", s(u.get("nombre")), "copiamail", s(u.get("copiamail")));
		for (String k : new String[] {"nombreres", "pais", "moneda", "cp", "localidad", "direccion", "remitentemail", "clavesmtp", "host", "usuariosmtp", "puerto"})
			res.put(k, s(r.get(k)));
		return res;
	}

	private Object tomaDatos(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return resp("NOEXISTE");
		if (!b(u.get("activo"))) return resp("NOACTIVO");
		Map<String, Object> r = restaurante(u);
		switch (s(d.get("seccion"))) {
			case "IA":
				u.put("ia", !b(d.get("desistir")));
				return resp("OK");
			case "MIRESTAURANTE":
				copiar(d, r, "nombreres", "pais", "cp", "localidad", "direccion", "moneda");
				return resp("ACTUALIZADO");
			case "MIUSUARIO":
				String nuevo = s(d.get("usuarionuevo")).trim(), actual = login(u);
				if (!nuevo.isEmpty() && !nuevo.equals(actual)) {
					if (usuario(nuevo) != null) return resp("YAEXISTE");
					usuarios.remove(actual);
					u.put("usuario", nuevo);
					usuarios.put(nuevo, u);
					for (Map<String, Object> c : usuarios.values()) list(c.get("clientes")).replaceAll(x -> actual.equals(x) ? nuevo : x);
					for (List<Map<String, Object>> l : List.of(notificaciones, mensajes, pedidos))
						for (Map<String, Object> x : l) x.replaceAll((k, v) -> actual.equals(v) ? nuevo : v);
				}
				if (!s(d.get("clave")).isEmpty()) u.put("clave", s(d.get("clave")));
				copiar(d, u, "nombre", "copiamail");
				copiar(d, r, "nombreres");
				return resp("ACTUALIZADO");
			default:
				return resp("ERROR");
		}
	}

	private String miEmail(Map<String, String> f) {
		Map<String, Object> u = usuario(f.get("usuario"));
		if (u == null) return "";
		Map<String, Object> r = restaurante(u);
		r.put("usuariosmtp", f.getOrDefault("usuariosmtp", ""));
		r.put("remitentemail", f.getOrDefault("emailsmtp", ""));
		r.put("clavesmtp", f.getOrDefault("clavesmtp", ""));
		r.put("host", f.getOrDefault("hostsmtp", ""));
		r.put("puerto", f.getOrDefault("puertosmtp", ""));
		return "OK";
	}

	private String invitar(Map<String, String> f) {
		Map<String, Object> u = usuario(f.get("usuario"));
		String email = f.getOrDefault("email", "").trim();
		if (u == null || email.isEmpty()) return "ERROR";
		if (usuario(email) != null) return "YAEXISTE";
		Map<String, Object> nu = nuevoUsuario(m("usuario", email, "clave", aleatorio(6), "restaurante", u.get("restaurante")));
		for (String k : new String[] {"nombre", "cargo", "telefono", "hacepedidos"}) nu.put(k, f.getOrDefault(k, ""));
		correo(email, "Invitación a Shopping Leeks", s(u.get("nombre")) + " le invita a " + s(restaurante(u).get("nombreres"))
				+ ".\nUsuario: " + email + "\nClave: " + nu.get("clave"));
		return "ENVIADO;;" + nu.get("clave");
	}

	private Object token(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return resp("NOEXISTE");
		Map<String, Object> tokens = map(u.get("tokens"));
		if (s(d.get("setToken")).isEmpty()) tokens.remove(s(d.get("deviceID")));
		else tokens.put(s(d.get("deviceID")), s(d.get("setToken")));
		return resp("OK");
	}

	// ---------------------------------------------------------------- sync

	private Object sincro(Map<String, Object> d) {
		String accion = s(d.get("accion"));
		long ahora = ahora();
		if (accion.equals("TIMESTAMP")) return m("timestamp", ahora);
		Map<String, Map<String, Fila>> store = store(ambito(d.get("usuario")));
		if (accion.equals("IMPORTARTODO")) {
			Map<String, Object> datos = m();
			for (String t : TABLAS) {
				List<Object> filas = new ArrayList<>();
				for (Fila f : tabla(store, t).values()) if (!f.borrado) filas.add(f.fila(false));
				datos.put(t, filas);
			}
			return m("respuesta", "OK", "timestamp", ahora, "datos", datos);
		}
		if (!accion.equals("SUBIRMOVIMIENTOS")) return resp("ERROR");
		Set<Fila> aplicadas = new HashSet<>();
		Map<String, Object> movs = map(d.get("movimientos"));
		for (String t : TABLAS)
			for (Object o : list(movs.get(t))) {
				Map<String, Object> mv = map(o);
				String uuid = s(mv.get("uuid"));
				long ts = n(mv.get("timestamp"));
				Fila f = tabla(store, t).get(uuid);
				if (uuid.isEmpty() || (f != null && f.ts > ts)) continue;
				if (f == null) tabla(store, t).put(uuid, f = new Fila());
				f.uuid = uuid;
				f.borrado = s(mv.get("accion")).equals("DELETE");
				if (!f.borrado) {
					f.cols = new LinkedHashMap<>(mv);
					f.cols.keySet().removeAll(List.of("uuid", "timestamp", "accion"));
				}
				f.ts = ts;
				f.t = ahora;
				aplicadas.add(f);
			}
		long desde = n(d.get("timestamp"));
		Map<String, Object> salida = m();
		for (String t : TABLAS) {
			List<Object> filas = new ArrayList<>();
			for (Fila f : tabla(store, t).values()) if (f.t > desde && !aplicadas.contains(f)) filas.add(f.fila(true));
			if (!filas.isEmpty()) salida.put(t, filas);
		}
		List<Object> avisos = new ArrayList<>();
		for (Map<String, Object> a : avisosPedido)
			if (a.get("ambito").equals(ambito(d.get("usuario"))) && !b(a.get("entregado"))) {
				a.put("entregado", true);
				avisos.add(m("numpedido", a.get("numpedido"), "titulo", a.get("titulo"), "datos", a.get("datos")));
			}
		String login = usuario(d.get("usuario")) == null ? s(d.get("usuario")) : login(usuario(d.get("usuario")));
		return m("respuesta", "OK", "timestamp", ahora, "movimientos", salida, "notificaciones", avisos,
				"chats", mensajes.stream().filter(x -> login.equals(x.get("para")) && !b(x.get("leido"))).count(),
				"numnotificaciones", notificaciones.stream().filter(x -> login.equals(x.get("usuario")) && !b(x.get("leido"))).count());
	}

	private Object fotosUsuarios(Map<String, String> q, Map<String, String> f, Map<String, byte[]> ficheros) {
		for (Map.Entry<String, byte[]> e : ficheros.entrySet())
			fotos.put(ambito(f.get("usuario")) + "/" + e.getKey().replaceFirst("\\.[^.]*$", ""), e.getValue());
		if (!ficheros.isEmpty()) return "OK";
		byte[] foto = fotos.get(ambito(q.get("usuario")) + "/" + q.get("dameuuid"));
		return foto == null ? noHay() : new Respuesta(200, "image/jpeg", foto);
	}

	// A row the server writes into a restaurant's synced data (handed out by the next sync).
	private String poner(String ambito, String tabla, Object... cols) {
		Fila f = new Fila();
		f.uuid = UUID.randomUUID().toString();
		for (int i = 0; i < cols.length; i += 2) f.cols.put((String) cols[i], s(cols[i + 1]));
		f.ts = f.t = ahora();
		tabla(store(ambito), tabla).put(f.uuid, f);
		return f.uuid;
	}

	// The local uuid that maps an online id (in provsonlineimportados / prodsonlineimportados), or "".
	private String local(String ambito, String tabla, long idOnline) {
		String campo = tabla.startsWith("provs") ? "idprovonline" : "idprodonline";
		for (Fila f : tabla(store(ambito), tabla).values())
			if (!f.borrado && n(f.cols.get(campo)) == idOnline) return s(f.cols.get(tabla.startsWith("provs") ? "uuidprovlocal" : "uuidprodlocal"));
		return "";
	}

	// ---------------------------------------------------------------- catalogue

	private Object dameCates(Map<String, Object> d) {
		Map<String, Object> p = proveedor(d.get("proveid"));
		if (p == null) return resp("NOCATES");
		long id = n(p.get("id"));
		if (b(d.get("solonumofertas")))
			return m("respuesta", "OK", "numofertas", filtrar(p, 69, null).size(), "numjpgs", folleto(p).stream().filter(x -> !x.equals("listado")).count(),
					"portada", s(p.get("portada")), "numpencatalogo", filtrar(p, 0, null).size());
		List<Object> cates = new ArrayList<>();
		for (Map<String, Object> c : categorias)
			if (n(c.get("proveedor")) == id) cates.add(m("id", n(c.get("id")), "nombre", s(c.get("nombre")), "nombresubcat", s(c.get("nombresubcat"))));
		return cates.isEmpty() ? resp("NOCATES") : m("respuesta", "OK", "cates", cates);
	}

	private Object dameProds(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u != null && !b(u.get("activo"))) return resp("NOACTIVO");
		if (d.containsKey("prodid")) {
			for (Map<String, Object> p : productos)
				if (n(p.get("id")) == n(d.get("prodid"))) return m("respuesta", "OK", "prods", List.of(producto(p, u)));
			return resp("NOEXISTE");
		}
		Map<String, Object> prov = d.containsKey("proveid") ? proveedor(d.get("proveid")) : null;
		boolean busqueda = d.containsKey("busqueda");
		List<Map<String, Object>> lista = d.containsKey("proveid") && prov == null ? List.of() : filtrar(prov, n(d.get("cateid")), busqueda ? s(d.get("busqueda")) : null);
		int desde = (int) Math.min(lista.size(), (Math.max(1, n(d.get("pagina"))) - 1) * porPagina);
		List<Object> prods = new ArrayList<>();
		for (Map<String, Object> p : lista.subList(desde, (int) Math.min(lista.size(), desde + porPagina))) prods.add(producto(p, u));
		Map<String, Object> res = m("respuesta", busqueda && prods.isEmpty() ? "NOPRODS" : "OK", "prods", prods);
		if (d.containsKey("catalogos")) res.put("jpgs", prov == null ? List.of() : folleto(prov));
		return res;
	}

	private List<Map<String, Object>> filtrar(Map<String, Object> prov, long cate, String busqueda) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : productos)
			if ((prov == null || n(p.get("proveedor")) == n(prov.get("id"))) && (cate == 0 || n(p.get("categoria")) == cate)
					&& (busqueda == null || plano(p.get("nombre1") + " " + p.get("nombre2")).contains(plano(busqueda.trim())))) l.add(p);
		return l;
	}

	private Map<String, Object> producto(Map<String, Object> p, Map<String, Object> u) {
		Map<String, Object> prov = proveedores.get(n(p.get("proveedor")));
		boolean abierto = !b(prov.get("privado")) || desbloqueado(u, prov);
		String categoria = "";
		for (Map<String, Object> c : categorias)
			if (n(c.get("id")) == n(p.get("categoria")) && n(c.get("proveedor")) == n(prov.get("id"))) categoria = s(c.get("nombre"));
		return m("id", n(p.get("id")), "nombre1", s(p.get("nombre1")), "nombre2", s(p.get("nombre2")), "formato", s(p.get("formato")),
				"precio", abierto ? decimal(p.get("precio")) : "0.00", "udsxbulto", new java.math.BigDecimal(decimal(p.get("udsxbulto"))).stripTrailingZeros().toPlainString(), "catbulto", s(p.get("catbulto")),
				"tipoventa", n(p.get("tipoventa")), "aconsultar", abierto && n(p.get("aconsultar")) == 0 ? 0 : 1, "u_nombre", s(p.get("u_nombre")),
				"c_nombre", categoria, "pv_nombre", s(prov.get("nombre")), "pv_email", s(prov.get("email")), "pvid", n(prov.get("id")),
				"proveedoruuid", u == null ? "" : local(ambito(login(u)), "provsonlineimportados", n(prov.get("id"))),
				"tienefoto", b(p.get("tienefoto")), "tienefotoalta", b(p.get("tienefotoalta")), "tieneficha", b(p.get("tieneficha")),
				"espromocion", b(p.get("espromocion")), "iconos", s(p.get("iconos")), "descripcion", s(p.get("descripcion")));
	}

	private Object dameProves(Map<String, Object> d) {
		Map<String, Object> p = proveedor(d.get("proveid")), u = usuario(d.get("usuario"));
		if (p == null) return resp("NOPROVES");
		Map<String, Object> prov = m("id", n(p.get("id")), "tienefoto", b(p.get("tienefoto")),
				"estado", desbloqueado(u, p) ? 1 : b(p.get("privado")) ? 3 : 0, "pedidominimo", decimal(p.get("pedidominimo")));
		for (String k : new String[] {"nombre", "email", "proveedorsl", "contacto", "telefono", "direccion", "cp", "pais", "web", "datos"})
			prov.put(k, s(p.get(k)));
		return m("respuesta", "OK", "provs", List.of(prov));
	}

	private String peticionCatalogo(Map<String, String> f) {
		Map<String, Object> p = proveedor(f.get("proveid"));
		peticiones.add(m("usuario", s(f.get("usuario")), "proveid", n(f.get("proveid")), "fecha", ahora()));
		if (p != null) correo(s(p.get("email")), "Petición de catálogo", "El usuario " + f.get("usuario") + " pide acceso a su catálogo.");
		return "OK";
	}

	private Object dameComes(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return resp("NOEXISTE");
		List<Object> l = new ArrayList<>();
		for (Object c : list(u.get("clientes")))
			if (usuario(c) != null) l.add(m("usuario", s(c), "nombreres", s(restaurante(usuario(c)).get("nombreres"))));
		return m("respuesta", "OK", "restaurantes", l);
	}

	private Object desbloqueo(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null || !b(u.get("activo"))) return resp("NOACTIVO");
		Map<String, Object> prov = null;
		List<Object> reposicion = List.of();
		if (d.containsKey("codcliente")) {
			for (Map<String, Object> c : clientes)
				if (s(c.get("codcliente")).equalsIgnoreCase(s(d.get("codcliente")).trim()) && cif(c.get("cif")).equals(cif(d.get("cif")))) {
					prov = proveedores.get(n(c.get("proveedor")));
					reposicion = list(c.get("reposicion"));
				}
		} else if (codigos.containsKey(s(d.get("codigo")).trim().toUpperCase(Locale.ROOT)))
			prov = proveedores.get(n(codigos.get(s(d.get("codigo")).trim().toUpperCase(Locale.ROOT))));
		if (prov == null) return resp("NOEXISTE");
		Map<String, Object> res = m("respuesta", "OK", "id", n(prov.get("id")), "nombre", s(prov.get("nombre")), "contacto", s(prov.get("contacto")),
				"telefono", s(prov.get("telefono")), "email", s(prov.get("email")), "tienefoto", b(prov.get("tienefoto")));
		if (desbloqueado(u, prov)) res.put("respuesta", "YADESBLOQUEADO");
		else {
			list(restaurante(u).get("desbloqueados")).add(n(prov.get("id")));
			if (!reposicion.isEmpty()) {
				reponer(ambito(login(u)), prov, reposicion);
				res.put("respuesta", "OKREPOSICION");
			}
		}
		return res;
	}

	// The replenishment list of a customer record: the supplier, its products and open list lines, into the synced data.
	private void reponer(String ambito, Map<String, Object> prov, List<Object> lineas) {
		long provId = n(prov.get("id"));
		String provUuid = local(ambito, "provsonlineimportados", provId);
		if (provUuid.isEmpty()) {
			provUuid = poner(ambito, "proveedores", "nombre", prov.get("nombre"), "contacto", prov.get("contacto"), "telefono", prov.get("telefono"),
					"email", prov.get("email"), "nombre_per", "", "contacto_per", "", "telefono_per", "", "email_per", "", "notas", "");
			poner(ambito, "provsonlineimportados", "idprovonline", provId, "uuidprovlocal", provUuid, "tienefoto", b(prov.get("tienefoto")) ? "1" : "0");
		}
		for (Object o : lineas) {
			Map<String, Object> l = map(o);
			for (Map<String, Object> p : productos) {
				if (n(p.get("id")) != n(l.get("producto"))) continue;
				Map<String, Object> item = producto(p, null);
				String prodUuid = local(ambito, "prodsonlineimportados", n(p.get("id")));
				if (prodUuid.isEmpty()) {
					prodUuid = poner(ambito, "productos", "proveedoruuid", provUuid, "categoriauuid", "", "nombre1", item.get("nombre1"),
							"nombre2", item.get("nombre2"), "nombre2_sinacentos", plano(item.get("nombre2")), "vecescomprado", "0", "unidaduuid", "",
							"precio", decimal(p.get("precio")), "aconsultar", "0", "tiempofotoperso", "0", "notas", "", "iconos", item.get("iconos"), "activo", "1");
					poner(ambito, "prodsonlineimportados", "idprodonline", p.get("id"), "uuidprodlocal", prodUuid, "tienefoto", b(p.get("tienefoto")) ? "1" : "0");
				}
				poner(ambito, "listacompra", "proveedoruuid", provUuid, "proveedor", prov.get("nombre"), "emailprove", prov.get("email"),
						"telprove", prov.get("telefono"), "cantidad", l.get("cantidad"), "productouuid", prodUuid, "nombre1", item.get("nombre1"),
						"nombre2", item.get("nombre2"), "unidad", item.get("u_nombre"), "categoria", item.get("c_nombre"), "estado", "0",
						"tiempo0", System.currentTimeMillis(), "tiempo1", "0", "tiempo2", "0", "usinc0", "", "usinc1", "", "usinc2", "",
						"codigo", "0", "precio", decimal(p.get("precio")), "importante", "0", "numpedido", "", "maxtiempopago", "0", "pagado", "0");
			}
		}
	}

	// ---------------------------------------------------------------- orders, notifications, uploads

	private Object pedido(boolean precios, Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return m("respuesta", "ERROR", "respuesta2", "Usuario desconocido");
		Map<String, Object> r = restaurante(u), prov = proveedores.get(n(d.get("proveid")));
		String clave = login(u) + "|" + n(d.get("proveid"));
		boolean reenvio = !precios && s(d.get("nopedidominimo")).equals("1");
		if (!precios && !reenvio && prov != null && Double.parseDouble(decimal(d.get("totalpedido"))) < Double.parseDouble(decimal(prov.get("pedidominimo")))) {
			if (!reservados.containsKey(clave)) reservados.put(clave, (++ultimoId) + "P");
			return m("respuesta", "NOPEDIDOMINIMO", "numpedido", reservados.get(clave), "importeminimo", decimal(prov.get("pedidominimo")));
		}
		String num = reservados.containsKey(clave) && reenvio ? reservados.remove(clave) : (++ultimoId) + "P";
		String tipo = precios ? "precios" : s(d.get("porwhatsapp")).equals("1") ? "whatsapp" : s(d.get("marcarpedido")).equals("1") ? "marcado" : "email";
		Map<String, Object> p = m("numpedido", num, "usuario", login(u), "usucomercial", s(d.get("usucomercial")), "restaurante", r.get("id"),
				"proveid", n(d.get("proveid")), "proveedor", s(d.get("provenombre")), "destinatario", s(d.get("destinatario")),
				"lineas", list(d.get("listaprods")), "total", decimal(d.get("totalpedido")), "moneda", s(d.get("moneda")),
				"comentarios", s(d.get("comentarios")), "tipo", tipo, "fecha", Instant.now().toString());
		pedidos.add(p);
		// WhatsApp and marked orders are only recorded; just email orders and price requests write
		// a mail to the outbox.
		if (tipo.equals("email") || precios) {
			StringBuilder texto = new StringBuilder((precios ? "Petición de precios" : "Pedido " + num) + " de " + s(r.get("nombreres")) + " (" + login(u) + ")\n");
			for (Object o : list(p.get("lineas"))) {
				Map<String, Object> l = map(o);
				texto.append("- ").append(s(l.get("cantidad"))).append(' ').append(s(l.get("unidad"))).append(' ').append(s(l.get("nombre")))
						.append(s(l.get("referencia")).isEmpty() ? "" : " (" + s(l.get("referencia")) + ")").append('\n');
			}
			texto.append("Total: ").append(p.get("total")).append(' ').append(p.get("moneda")).append("\nComentarios: ").append(p.get("comentarios"));
			String para = s(p.get("destinatario")) + (s(u.get("copiamail")).equals("1") && !s(r.get("remitentemail")).isEmpty() ? ", " + r.get("remitentemail") : "");
			correo(para, precios ? s(d.get("asunto")) : "Pedido " + num + " de " + s(r.get("nombreres")), texto.toString());
		}
		return reenvio ? "ENVIADO" : m("respuesta", "ENVIADO", "numpedido", num, "nombreres", s(r.get("nombreres")));
	}

	private Object dameNotis(Map<String, Object> d) {
		Map<String, Object> u = usuario(d.get("usuario"));
		if (u == null) return resp("NOEXISTE");
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> n : notificaciones)
			if (login(u).equals(n.get("usuario"))) {
				l.add(0, m("new_title", s(n.get("titulo")), "new_body", s(n.get("texto")), "new_type", s(n.get("tipo")), "new_timestamp", n(n.get("tiempo")),
						"new_read", b(n.get("leido")), "new_data", n.containsKey("producto")
								? m("product_id", n(n.get("producto")), "start_date", n(n.get("inicio")), "end_date", n(n.get("fin"))) : m()));
				n.put("leido", true);
			}
		return m("respuesta", "OK", "notificaciones", l);
	}

	private Object albaran(Map<String, String> f, Map<String, byte[]> ficheros) {
		Map<String, Object> u = usuario(f.get("usuario"));
		if (u == null || ficheros.isEmpty()) return noHay();
		String id = String.valueOf(archivos.size() + 1);
		archivos.put(id, ficheros.values().iterator().next());
		list(restaurante(u).computeIfAbsent("albaranes", k -> new ArrayList<>())).add(m("archivo", id, "usuario", login(u), "fecha", Instant.now().toString()));
		return "OK";
	}

	// ---------------------------------------------------------------- chat

	private Object chatEnviar(boolean foto, Map<String, String> f, Map<String, byte[]> ficheros) {
		String de = f.getOrDefault("usuario", ""), para = f.getOrDefault("destinatario", "");
		if (para.isEmpty() || (foto ? ficheros.isEmpty() : !md5("SALT_PLACEHOLDER" + de).equals(f.get("key1")))) return noHay();
		String id = "";
		if (foto) archivos.put(id = String.valueOf(archivos.size() + 1), ficheros.values().iterator().next());
		mensajes.add(m("de", de, "para", para, "texto", foto ? "" : f.getOrDefault("texto", ""), "imagen", id, "tiempo", Instant.now().toString(), "leido", false));
		return "OK";
	}

	private String conversacion(String yo, String otro, String key1) {
		if (yo == null || otro == null || !md5("SALT_PLACEHOLDER" + yo).equals(key1)) return "";
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> x : mensajes) {
			boolean mio = yo.equals(x.get("de")) && otro.equals(x.get("para"));
			if (!mio && !(otro.equals(x.get("de")) && yo.equals(x.get("para")))) continue;
			if (!mio) x.put("leido", true);
			b.append("<p class=\"").append(mio ? "mio" : "suyo").append("\">")
					.append(s(x.get("imagen")).isEmpty() ? h(x.get("texto")) : "<img src=\"../chatserver/archivo.php?id=" + x.get("imagen") + "\">").append("</p>\n");
		}
		return b.toString();
	}

	private String chat(Map<String, String> q) {
		String yo = q.getOrDefault("usuario", ""), otro = q.get("proveedor");
		if (!md5("SALT_PLACEHOLDER" + yo).equals(q.get("key1")) || (otro != null && !md5("SALT_PLACEHOLDER" + otro).equals(q.get("key2"))))
			return pagina("Chat", "<p>Acceso no permitido.</p>");
		String js = "<script>\nvar usuario='" + js(yo) + "', key1='" + md5("SALT_PLACEHOLDER" + yo) + "', proveedor='" + js(otro == null ? "" : otro) + "';\n"
				+ "function mostrarYenviarMensajeMio(t){var p=document.createElement('p');p.className='mio';p.textContent=t;"
				+ "document.getElementById('mensajes').appendChild(p);var x=new XMLHttpRequest();x.open('POST','../chatserver/enviar.php');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.send('usuario='+encodeURIComponent(usuario)+'&key1='+key1"
				+ "+'&destinatario='+encodeURIComponent(proveedor)+'&texto='+encodeURIComponent(t));}\n"
				+ "function reduceAltura(h){var m=document.getElementById('mensajes');m.style.height=Math.max(100,m.clientHeight-h)+'px';}\n"
				+ "function aumentaAltura(h){var m=document.getElementById('mensajes');m.style.height=(m.clientHeight+h)+'px';}\n"
				+ "function refrescar(){var x=new XMLHttpRequest();x.onload=function(){document.getElementById('mensajes').innerHTML=x.responseText;};"
				+ "x.open('GET','../chatserver/mensajes.php?usuario='+encodeURIComponent(usuario)+'&key1='+key1+'&proveedor='+encodeURIComponent(proveedor));x.send();}\n"
				+ "if(proveedor)setInterval(refrescar,5000);\n</script>\n";
		if (otro != null) {
			String form = "true".equals(q.get("sinenvio")) ? "" : "<form onsubmit=\"mostrarYenviarMensajeMio(this.t.value);this.t.value='';return false\">"
					+ "<input name=\"t\"><button>Enviar</button></form>";
			return pagina("Chat", "<div id=\"mensajes\">" + conversacion(yo, otro, q.get("key1")) + "</div>" + form + js);
		}
		// Contacts: the chat accounts of the suppliers unlocked for the restaurant, and whoever has written to or been written by this user.
		Map<String, String> contactos = new LinkedHashMap<>();
		Map<String, Object> u = usuario(yo);
		for (Map<String, Object> p : proveedores.values())
			if (!s(p.get("chat")).isEmpty() && desbloqueado(u, p)) contactos.put(s(p.get("chat")), s(p.get("nombre")));
		for (Map<String, Object> x : mensajes) {
			String c = yo.equals(x.get("de")) ? s(x.get("para")) : yo.equals(x.get("para")) ? s(x.get("de")) : null;
			if (c != null) contactos.putIfAbsent(c, nombreChat(c));
		}
		StringBuilder b = new StringBuilder("<ul id=\"contactos\">\n");
		for (Map.Entry<String, String> c : contactos.entrySet()) {
			long sinLeer = mensajes.stream().filter(x -> c.getKey().equals(x.get("de")) && yo.equals(x.get("para")) && !b(x.get("leido"))).count();
			b.append("<li><a href=\"index.html?usuario=").append(enc(yo)).append("&key1=").append(q.get("key1")).append("&proveedor=").append(enc(c.getKey()))
					.append("&nombre_proveedor=").append(enc(c.getValue())).append("&key2=").append(md5("SALT_PLACEHOLDER" + c.getKey()))
					.append("&sinenvio=").append(enc(q.getOrDefault("sinenvio", ""))).append("\">").append(h(c.getValue())).append("</a>")
					.append(sinLeer > 0 ? " <b>(" + sinLeer + ")</b>" : "").append("</li>\n");
		}
		return pagina("Contactos de chat", b.append("</ul>\n").append(js).toString());
	}

	private String nombreChat(String login) {
		for (Map<String, Object> p : proveedores.values()) if (login.equals(p.get("chat"))) return s(p.get("nombre"));
		Map<String, Object> u = usuario(login);
		return u == null ? login : s(restaurante(u).get("nombreres")) + " (" + s(u.get("nombre")) + ")";
	}

	// ---------------------------------------------------------------- web pages

	private String facturas(Map<String, String> q) {
		Map<String, Object> u = porMd5(q.get("usuario"));
		if (u == null) return pagina("Facturas", "<p>Usuario no encontrado.</p>");
		StringBuilder b = new StringBuilder("<table id=\"facturas\">\n<tr><th>Factura</th><th>Fecha</th><th>Proveedor</th><th>Importe</th></tr>\n");
		for (Object o : list(restaurante(u).get("facturas"))) {
			Map<String, Object> f = map(o);
			if (q.get("facid") != null && !q.get("facid").equals(s(f.get("id")))) continue;
			Map<String, Object> p = proveedores.get(n(f.get("proveedor")));
			b.append("<tr><td>").append(h(f.get("id"))).append("</td><td>").append(h(f.get("fecha"))).append("</td><td>")
					.append(p == null ? "" : h(p.get("nombre"))).append("</td><td>").append(decimal(f.get("importe"))).append("</td></tr>\n");
		}
		return pagina("Facturas de " + s(restaurante(u).get("nombreres")), b.append("</table>").toString());
	}

	private String historico(Map<String, String> q) {
		Map<String, Object> u = porMd5(q.get("usuario"));
		if (u == null) return pagina("Histórico de pedidos", "<p>Usuario no encontrado.</p>");
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> p : pedidos) {
			String num = s(p.get("numpedido"));
			boolean suyo = n(p.get("restaurante")) == n(u.get("restaurante")) || login(u).equals(p.get("usucomercial"));
			if (!suyo || (q.get("pedido") != null && !md5(num.substring(0, num.length() - 1) + "PEDSL").equals(q.get("pedido")))) continue;
			b.append("<div class=\"pedido\" id=\"pedido-").append(h(num)).append("\"><h2>Pedido ").append(h(num)).append(" · ").append(h(p.get("proveedor")))
					.append("</h2><p>").append(h(p.get("fecha"))).append(" · ").append(h(p.get("tipo"))).append("</p><ul>");
			for (Object o : list(p.get("lineas"))) {
				Map<String, Object> l = map(o);
				b.append("<li>").append(h(l.get("cantidad"))).append(' ').append(h(l.get("unidad"))).append(' ').append(h(l.get("nombre"))).append("</li>");
			}
			b.append("</ul><p>Total: ").append(h(p.get("total"))).append(' ').append(h(p.get("moneda"))).append("</p></div>\n");
		}
		return pagina("Histórico de pedidos", b.length() == 0 ? "<p>No hay pedidos.</p>" : b.toString());
	}

	private String pago(Map<String, String> f) {
		String num = f.getOrDefault("numpedido", "");
		boolean pagado = pagados.getOrDefault(num, false);
		return pagina("Pago", "<p>Pedido " + h(num) + " · importe " + h(f.getOrDefault("totalcompra", "")) + "</p>\n<p id=\"estado\">"
				+ (pagado ? "PAGADO" : "NOPAGADO") + "</p>" + (pagado ? "" : "<p>El pago con tarjeta no está disponible.</p>"));
	}

	private static String pagina(String titulo, String cuerpo) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + h(titulo)
				+ "</title>\n<style>body{font-family:sans-serif}#mensajes{overflow:auto}.mio{text-align:right}</style></head>\n<body><h1>" + h(titulo)
				+ "</h1>\n" + cuerpo + "\n</body></html>";
	}

	// ---------------------------------------------------------------- state helpers

	private Map<String, Object> usuario(Object login) {
		String l = s(login).trim();
		Map<String, Object> u = usuarios.get(l);
		if (u == null) u = usuarios.get(l.startsWith("+") ? l.substring(1) : "+" + l);
		return u;
	}

	private Map<String, Object> porMd5(String hash) {
		for (Map<String, Object> u : usuarios.values()) if (md5(login(u)).equals(hash)) return u;
		return null;
	}

	private static String login(Map<String, Object> u) {
		return s(u.get("usuario"));
	}

	private Map<String, Object> restaurante(Map<String, Object> u) {
		return restaurantes.computeIfAbsent(n(u.get("restaurante")), id -> m("id", id, "desbloqueados", new ArrayList<>(), "facturas", new ArrayList<>()));
	}

	// Synced data is kept per restaurant: every login of a restaurant sees the same lists.
	private String ambito(Object login) {
		Map<String, Object> u = usuario(login);
		return u == null ? "u:" + s(login) : "r" + n(u.get("restaurante"));
	}

	private Map<String, Map<String, Fila>> store(String ambito) {
		return sync.computeIfAbsent(ambito, k -> new LinkedHashMap<>());
	}

	private static Map<String, Fila> tabla(Map<String, Map<String, Fila>> store, String tabla) {
		return store.computeIfAbsent(tabla, k -> new LinkedHashMap<>());
	}

	private Map<String, Object> proveedor(Object id) {
		return proveedores.get(n(id) == 0 ? proveedorDefecto : n(id));
	}

	private boolean desbloqueado(Map<String, Object> u, Map<String, Object> prov) {
		return u != null && list(restaurante(u).get("desbloqueados")).stream().anyMatch(x -> n(x) == n(prov.get("id")));
	}

	private static List<String> folleto(Map<String, Object> prov) {
		List<String> l = new ArrayList<>();
		for (Object o : list(prov.get("folleto"))) l.add(s(o));
		return l;
	}

	private synchronized long ahora() {
		return ultimoTiempo = Math.max(System.currentTimeMillis(), ultimoTiempo + 1);
	}

	private String aleatorio(int cifras) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < cifras; i++) b.append(azar.nextInt(10));
		return b.toString();
	}

	private void correo(String para, String asunto, String texto) {
		try {
			// Each mail is appended as a block headed by "=== " and the time, then Para and
			// Asunto; nothing is sent, even when miEmail has stored SMTP settings for the
			// restaurant.
			Files.writeString(outbox, "=== " + Instant.now() + "\nPara: " + para + "\nAsunto: " + asunto + "\n\n" + texto + "\n\n",
					StandardCharsets.UTF_8, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- value helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> resp(String respuesta) {
		return m("respuesta", respuesta);
	}

	private static Respuesta html(String html) {
		return new Respuesta(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static Respuesta noHay() {
		return new Respuesta(404, "text/plain", new byte[0]);
	}

	private static void copiar(Map<String, Object> de, Map<String, Object> a, String... claves) {
		for (String k : claves) if (de.containsKey(k)) a.put(k, s(de.get(k)));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	static long n(Object o) {
		try {
			return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(s(o).trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean b(Object o) {
		return o instanceof Boolean ? (Boolean) o : s(o).equals("true") || s(o).equals("1");
	}

	// A dot-decimal string with two decimals ("0.00" for anything that is not a number), as the app reads with Float.valueOf.
	static String decimal(Object o) {
		try {
			return String.format(Locale.ROOT, "%.2f", Double.parseDouble(s(o).trim().replace(',', '.')));
		} catch (NumberFormatException e) {
			return "0.00";
		}
	}

	private static String cif(Object o) {
		return s(o).replaceAll("[\\s.-]", "").toUpperCase(Locale.ROOT);
	}

	private static String plano(Object o) {
		return Normalizer.normalize(s(o), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String h(Object o) {
		return s(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String js(String t) {
		return t.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
	}

	private static String enc(String t) {
		return java.net.URLEncoder.encode(t, StandardCharsets.UTF_8);
	}

	// Form fields (urlencoded; UTF-8, or Latin-1 when the bytes are not UTF-8).
	static Map<String, String> form(String texto) {
		Map<String, String> f = new LinkedHashMap<>();
		if (texto == null || texto.isEmpty()) return f;
		for (String par : texto.split("&")) {
			int i = par.indexOf('=');
			f.put(decodificar(i < 0 ? par : par.substring(0, i)), i < 0 ? "" : decodificar(par.substring(i + 1)));
		}
		return f;
	}

	private static String decodificar(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') out.write(' ');
			else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else out.write(c);
		}
		return texto(out.toByteArray());
	}

	private static String texto(byte[] b) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, StandardCharsets.ISO_8859_1);
		}
	}

	// multipart/form-data: text fields into campos, file parts (by their file name) into ficheros.
	static void multipart(byte[] cuerpo, String limite, Map<String, String> campos, Map<String, byte[]> ficheros) {
		String todo = new String(cuerpo, StandardCharsets.ISO_8859_1);
		for (String parte : todo.split("--" + java.util.regex.Pattern.quote(limite.replace("\"", "")))) {
			int fin = parte.indexOf("\r\n\r\n");
			if (fin < 0) continue;
			String cabeceras = parte.substring(0, fin);
			String contenido = parte.substring(fin + 4);
			if (contenido.endsWith("\r\n")) contenido = contenido.substring(0, contenido.length() - 2);
			java.util.regex.Matcher nombre = java.util.regex.Pattern.compile("\\bname=\"([^\"]*)\"").matcher(cabeceras);
			java.util.regex.Matcher fichero = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(cabeceras);
			byte[] bytes = contenido.getBytes(StandardCharsets.ISO_8859_1);
			if (fichero.find()) ficheros.put(fichero.group(1), bytes);
			else if (nombre.find()) campos.put(nombre.group(1), texto(bytes));
		}
	}

	// A plain light-grey 64x64 PNG, served for every image the server has none of.
	private static byte[] placeholderPng() {
		try {
			ByteArrayOutputStream filas = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
			for (int y = 0; y < 64; y++) {
				filas.write(0);
				for (int x = 0; x < 64 * 3; x++) filas.write(0xDD);
			}
			Deflater deflater = new Deflater();
			deflater.setInput(filas.toByteArray());
			deflater.finish();
			byte[] buffer = new byte[65536];
			byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			trozo(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
			trozo(png, "IDAT", idat);
			trozo(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void trozo(ByteArrayOutputStream png, String tipo, byte[] datos) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(tipo.getBytes(StandardCharsets.US_ASCII));
		crc.update(datos);
		png.write(ByteBuffer.allocate(4).putInt(datos.length).array());
		png.write(tipo.getBytes(StandardCharsets.US_ASCII));
		png.write(datos);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
