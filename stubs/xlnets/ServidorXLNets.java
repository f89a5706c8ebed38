package xlnets;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * <p>T&iacute;tulo: ServidorXLNets</p>
 * <p>Descripci&oacute;n: Sustituto (stand-in) sencillo del servidor XLNets, el servicio de inicio de
 * sesi&oacute;n de EJIE, que no se puede tener aqu&iacute;. Escucha en loopback y responde a los servlets
 * /n38a/... con los elementos de su fichero de datos que selecciona la petici&oacute;n. Tambi&eacute;n
 * responde a las peticiones que le llegan como proxy (direcci&oacute;n absoluta en la l&iacute;nea de
 * petici&oacute;n).</p>
 * <p>Uso: java xlnets.ServidorXLNets puerto fichero-de-datos</p>
 */
public class ServidorXLNets implements HttpHandler {

	private static final String ELEMENTOS = "/n38/elementos/elemento";

	/** Sesión cuyo identificador lleva la cookie n38UidSesion */
	private static final String SESION = ELEMENTOS + "[@subtipo='N38Sesion'][parametro[@id='n38uidsesion']/valor=$n38UidSesion]";

	/** Selección XPath de cada servlet; las variables son los parámetros y cookies de la petición */
	private static final Map<String, String> SELECCIONES = new HashMap<String, String>();

	static {
		SELECCIONES.put("N38servletSesionAPISesion.servPru", SESION);
		SELECCIONES.put("N38servletSeguridad.servPru", ELEMENTOS + "[@subtipo='N38ItemSeguridad'][parametro[@id='n38uidobjseguridad']/valor=$OBJSEGURIDAD]"
				+ "[parametro[@id='n38uidgrupo']/valor=" + ELEMENTOS + "[@subtipo='N38Grupo'][parametro[@id='n38uidpuesto']/valor=" + SESION
				+ "/parametro[@id='n38puestouid']/valor]/parametro[@id='n38uidgrupo']/valor]");
		SELECCIONES.put("N38servletGrupoPuestos.servPru", ELEMENTOS + "[@subtipo='N38Puesto'][parametro[@id='n38uidpuesto']/valor=" + ELEMENTOS
				+ "[@subtipo='N38Grupo'][parametro[@id='n38uidgrupo']/valor=$GRUPOPUESTOS]/parametro[@id='n38uidpuesto']/valor]");
		SELECCIONES.put("N38servletPuestoGrupos.servPru", ELEMENTOS + "[@subtipo='N38Grupo'][parametro[@id='n38uidpuesto']/valor=$PUESTO]");
		SELECCIONES.put("N38servletPuestos.servPru", ELEMENTOS + "[@subtipo='N38Puesto'][parametro[@id=$atributo]/valor=$valor]");
		SELECCIONES.put("N38servletPersonas.servPru", ELEMENTOS + "[@subtipo='N38Persona'][parametro[@id=$atributo]/valor=$valor]");
		SELECCIONES.put("N38servletLoginAplicacion", ELEMENTOS + "[@subtipo='N38Sesion'][parametro[@id='n38aplicacion']/valor=$APLICACION]");
	}

	/** Datos del servidor */
	private final Document datos;

	private ServidorXLNets(Document datos) {
		this.datos = datos;
	}

	/**
	 * Arranca el servidor en loopback
	 * 
	 * @param args puerto y fichero de datos
	 */
	public static void main(String[] args) throws Exception {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), args[1]);
		System.out.println("Servidor XLNets simulado en http://127.0.0.1:" + servidor.getAddress().getPort());
	}

	/**
	 * Arranca el servidor en loopback
	 * 
	 * @param puerto puerto de escucha (0: uno libre)
	 * @param fichero fichero de datos
	 * @return el servidor arrancado
	 */
	public static HttpServer iniciar(int puerto, String fichero) throws Exception {
		Document datos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fichero));
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", new ServidorXLNets(datos));
		servidor.start();
		return servidor;
	}

	public void handle(HttpExchange intercambio) throws IOException {
		try {
			Map<String, String> variables = new HashMap<String, String>();
			leerPares(intercambio.getRequestURI().getRawQuery(), "&", variables);
			Scanner cuerpo = new Scanner(intercambio.getRequestBody(), "UTF-8").useDelimiter("\\A");
			leerPares(cuerpo.hasNext() ? cuerpo.next() : null, "&", variables);
			leerPares(intercambio.getRequestHeaders().getFirst("Cookie"), ";", variables);
			String filtro = variables.containsKey("PUESTOS") ? variables.get("PUESTOS") : variables.get("PERSONAS");
			if (filtro != null && filtro.indexOf('=') > 0) {
				variables.put("atributo", filtro.substring(0, filtro.indexOf('=')));
				variables.put("valor", filtro.substring(filtro.indexOf('=') + 1));
			}

			String ruta = intercambio.getRequestURI().getPath();
			String seleccion = SELECCIONES.get(ruta.substring(ruta.lastIndexOf('/') + 1));
			Document respuesta = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Node elementos = respuesta.appendChild(respuesta.createElement("n38")).appendChild(respuesta.createElement("elementos"));
			if (seleccion != null) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				xpath.setXPathVariableResolver(nombre -> variables.containsKey(nombre.getLocalPart()) ? variables.get(nombre.getLocalPart()) : "");
				NodeList nodos = (NodeList) xpath.evaluate(seleccion, datos, XPathConstants.NODESET);
				for (int i = 0; i < nodos.getLength(); i++) {
					elementos.appendChild(respuesta.importNode(nodos.item(i), true));
				}
			}
			StringWriter texto = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(respuesta), new StreamResult(texto));
			byte[] bytes = texto.toString().getBytes("UTF-8");
			intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			intercambio.sendResponseHeaders(200, bytes.length);
			OutputStream salida = intercambio.getResponseBody();
			salida.write(bytes);
			salida.close();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Lee pares nombre=valor separados por separador, partidos en su primer =
	 */
	private static void leerPares(String texto, String separador, Map<String, String> variables) throws IOException {
		if (texto == null) {
			return;
		}
		for (String par : texto.split(separador)) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				variables.put(par.substring(0, igual).trim(), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
			}
		}
	}
}
