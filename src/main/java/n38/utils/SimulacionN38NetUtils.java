package n38.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import n38.utils.exception.SimulacionN38UtilsException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;

/**
 * Clase de utilidades para conexion con URL's
 * Sigue el patron Singleton
 */
public class SimulacionN38NetUtils {

	/** tiempo limite de espera para las peticiones HTTP */
	private static final int TIMEOUT_IN_MILLISECONDS = 10000;

	/**
	 * Shared instance created on first use. The class keeps no state between requests.
	 */
	private static SimulacionN38NetUtils instancia = null;

	private SimulacionN38NetUtils() {
		// prevenir instanciaciones
	}

	/**
	 * Devuelve una instancia de la clase
	 * 
	 * @return una instancia de la clase
	 */
	public static SimulacionN38NetUtils getInstance() {
		// Si no hay instancia, la creamos
		if (instancia == null) {
			instancia = new SimulacionN38NetUtils();
		}
		return instancia;
	}

	/**
	 * Metodo para resolver una peticion a una URL auxiliar (Habitualmente cuando xlnets devuelve una URL desde la que hay que obtener el
	 * XML de un Item de xlnets)
	 * 
	 * @param ruta direccion de la URL a solicitar
	 * @param headerProperties propiedades de cabecera que hay que enviar
	 * @return InputStream con la respuesta de la URL
	 */
	public InputStream realizarPeticionURL(String ruta, Map headerProperties) {
		// A null requestProperties adds no query string, and null proxy values mean a direct
		// connection.
		return realizarPeticionURL(ruta, headerProperties, null,null,null);
	}
	
	/**
	 * Metodo para resolver una peticion a una URL auxiliar (Habitualmente cuando xlnets devuelve una URL desde la que hay que obtener el
	 * XML de un Item de xlnets)
	 * 
	 * @param ruta direccion de la URL a solicitar
	 * @param headerProperties propiedades de cabecera que hay que enviar
	 * @param proxyHost direccion del host para conectarse a xlnets
	 * @param proxyPort puerto del host para conectarse a xlnets
	 * @return InputStream con la respuesta de la URL
	 */
	public InputStream realizarPeticionURL(String ruta, Map headerProperties, String proxyHost, String proxyPort) {
		return realizarPeticionURL(ruta, headerProperties, null,proxyHost,proxyPort);
	}
	
	/**
	 * Metodo para resolver una peticion a una URL auxiliar (Habitualmente cuando xlnets devuelve una URL desde la que hay que obtener el
	 * XML de un Item de xlnets)
	 * 
	 * @param ruta direccion de la URL a solicitar
	 * @param headerProperties propiedades de cabecera que hay que enviar
	 * @param requestProperties parametros de la peticion que se envian al servidor
	 * @return InputStream con la respuesta de la URL
	 */
	public InputStream realizarPeticionURL(String ruta, Map headerProperties,Map requestProperties) {
		return realizarPeticionURL(ruta, headerProperties, requestProperties,null,null);
	}
	
	/**
	 * Metodo para resolver una peticion a una URL auxiliar (Habitualmente cuando xlnets devuelve una URL desde la que hay que obtener el
	 * XML de un Item de xlnets)
	 * 
	 * @param ruta direccion de la URL a solicitar
	 * @param headerProperties propiedades de cabecera que hay que enviar
	 * @param requestProperties parametros de la peticion que se envian al servidor
	 * @param proxyHost direccion del host para conectarse a xlnets
	 * @param proxyPort puerto del host para conectarse a xlnets
	 * @return InputStream con la respuesta de la URL
	 */
	public InputStream realizarPeticionURL(String ruta, Map headerProperties,Map requestProperties, String proxyHost, String proxyPort) {

		try {
			boolean usarProxy;
			
			// Host and port must both be non-blank. If only one of them is set, the request goes
			// direct.
			if(StringUtils.isNotBlank(proxyHost) && StringUtils.isNotBlank(proxyPort)){
				usarProxy = true;
			}else{
				usarProxy = false;
			}				
			
			String rutaCompleta = addParamsToUrl(ruta, requestProperties);

			HttpClient httpClient = new HttpClient();
			// The 10 000 ms limit applies to this HttpClient request only. The URLConnection
			// opened below gets no timeout here.
			httpClient.setTimeout(TIMEOUT_IN_MILLISECONDS);

			// Establecer Proxy
			HostConfiguration hostConfiguration = new HostConfiguration();

			if (usarProxy) {
				// A non-numeric port throws NumberFormatException. It is not caught here and
				// reaches the caller.
				hostConfiguration.setProxy(proxyHost, Integer
						.parseInt(proxyPort));
			}
			
			httpClient.setHostConfiguration(hostConfiguration);

			// creamos el metodo "GET" y le endidemos la ruta
			GetMethod getMethod = new GetMethod(rutaCompleta);
			try {
				// The response to this GET is never read, and the connection is released at once.
				// The returned stream comes from the URLConnection below, so the server receives
				// the URL twice per call.
				httpClient.executeMethod(getMethod);
			} finally {
				getMethod.releaseConnection();
			}

			// pasamos la ruta para la conexion
			URL url = new URL(rutaCompleta);
			URLConnection urlConn = url.openConnection();
			// pasamos los headers de la peticion
			addHeaders(urlConn, headerProperties);

			if (usarProxy) {
				// The http.proxy* properties are JVM-wide. They are swapped in, used by connect()
				// and restored while the lock on System.getProperties() is held, so other code
				// locking the same object never sees the proxy values.
				synchronized (System.getProperties()) {
					/* 1 */
					String systemProxySet = System.getProperties().getProperty(
							"http.proxySet");
					/* 2 */
					String systemProxyHost = System.getProperties()
							.getProperty("http.proxyHost");
					/* 3 */
					String systemProxyPort = System.getProperties()
							.getProperty("http.proxyPort");

					// Activar Configuracion de Proxy
					System.getProperties().put("http.proxySet", "true");
					System.getProperties().put("http.proxyHost", proxyHost);
					System.getProperties().put("http.proxyPort", proxyPort);

					try {
						urlConn.connect();
					} finally {
						// restaurar configuracion en las propiedades del sistema
						if (StringUtils.isNotBlank(systemProxySet)) {
							/* 1 */
							System.getProperties().put("http.proxySet",
									systemProxySet);
						} else {
							// A previously blank value is replaced by "false" or "" rather than
							// removed, so after one proxy call these properties exist even if they
							// did not before.
							System.getProperties().put("http.proxySet", "false");
						}

						if (StringUtils.isNotBlank(systemProxyHost)) {
							/* 2 */
							System.getProperties().put("http.proxyHost",
									systemProxyHost);
						} else {
							System.getProperties().put("http.proxyHost", "");
						}

						if (StringUtils.isNotBlank(systemProxyPort)) {
							/* 3 */
							System.getProperties().put("http.proxyPort",
									systemProxyPort);
						} else {
							System.getProperties().put("http.proxyPort", "");
						}
					}
				}
			} else {
				// This path also takes the lock, so a direct connect never runs while another
				// thread has the proxy properties swapped in.
				synchronized (System.getProperties()) {
					urlConn.connect();
				}
			}
			// The caller owns the returned stream and is responsible for closing it.
			return urlConn.getInputStream();
		} catch (HttpException httpException) {
			// Both failures become SimulacionN38UtilsException with the same message and without
			// the original cause. That exception is unchecked, since the method declares no
			// throws.
			throw new SimulacionN38UtilsException(
					"No se a podido realizar una conexion correctamente");
		} catch (IOException ioException) {
			throw new SimulacionN38UtilsException(
					"No se a podido realizar una conexion correctamente");
		}
	}

	/**
	 * Obtenemos el valor du una cookie recuperada en el request
	 * 
	 * @param request peticion con las cookies
	 * @param nombreCookie nombre de la cookie buscada
	 * @return un String
	 */
	public String getValorCookie(HttpServletRequest request, String nombreCookie) {
		// Obtener todas las cookies
		Cookie[] cookies = request.getCookies();

		// Si hay cookies
		if (cookies != null) {
			// Recorrer la lista de cookies
			for (int i = 0; i < cookies.length; i++) {
				// Recuperar el nombre de la cookie
				String nombre = cookies[i].getName();

				// Comprobar si se ha encontrado la cookie
				if (nombre.equals(nombreCookie)) {
					// The first cookie with that name wins. The result is null when the request
					// has no cookies or none matches.
					return cookies[i].getValue();
				}
			}
		}
		// no se ha encontrado la coookie
		return null;
	}

	/**
	 * Anyadir los parametros del mapa a la url correspondiente
	 * 
	 * @param ruta url base
	 * @param requestProperties mapa con los parametros a anyadir
	 * @return url completa
	 */
	private String addParamsToUrl(String ruta, Map requestProperties) {
		StringBuffer rutaBuffer = new StringBuffer(ruta);

		// A null or empty map leaves the URL unchanged, with no '?' added.
		if (requestProperties != null && !requestProperties.isEmpty()) {
			rutaBuffer.append("?");
			Set keys = requestProperties.keySet();
			Collection values = requestProperties.values();
			boolean primera = true;
			Iterator itKeys = keys.iterator();
			// Relies on keySet() and values() of the same unchanged map iterating in the same
			// order.
			Iterator itValues = values.iterator();
			String strKey;
			String strValue;

			while (itKeys.hasNext()) {
				strKey = (String) itKeys.next();
				strValue = (String) itValues.next();
				if (!primera) {
					rutaBuffer.append("&");
				} else {
					primera = false;
				}
				// Keys and values are appended without URL encoding. For example, {A=1, B=x} on /p
				// gives /p?A=1&B=x, in the map's iteration order.
				rutaBuffer.append(strKey).append("=").append(strValue);
			}
		}
		return rutaBuffer.toString();
	}

	/**
	 * Anyadimos los headers a la conexion
	 * 
	 * @param urlConn conexion
	 * @param headerProperties cabecera correspondiente
	 */
	private void addHeaders(URLConnection urlConn, Map headerProperties) {
		// headerProperties must not be null. Pass an empty map, as with Collections.EMPTY_MAP, to
		// send no headers.
		Set keys = headerProperties.keySet();
		Collection values = headerProperties.values();
		Iterator itKeys = keys.iterator();
		Iterator itValues = values.iterator();
		String strKey;
		String strValue;
		while (itKeys.hasNext()) {
			strKey = (String) itKeys.next();
			strValue = (String) itValues.next();
			urlConn.setRequestProperty(strKey, strValue);
		}
	}

}
