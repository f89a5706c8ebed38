package n38.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Clase proxy para las peticiones a xlnets
 * La clase es singleton; getInstance(modoAcceso) da una instancia propia con ese modo
 */
public class SimulacionN38Handler {
	
	
	/** Modo de acceso directo al xlnets */
	public static int MODO_NORMAL  		= 0;

	/** Modo de acceso al xlnets a traves del proxy */
	public static int MODO_PROXY  		= 1;

	/** Modo de acceso la cache en disco */
	public static int MODO_CACHE_DISCO  	= 2;

	/** Direccion para el proxy */
	public static String PROXY_HOST = "172.16.0.9";
	
	/** Puerto para el proxy */
	public static String PROXY_PORT = "1080";
	
	/** instancia singleton */
    private static SimulacionN38Handler instancia;
	/**
	 * Logger shared by all handlers; the debug messages below name the methods as XlnetsUtils.
	 */
	private static final Log log = LogFactory.getLog(SimulacionN38Handler.class);
	/**
	 * Cache of application tokens keyed by application code. The shown code only adds entries and
	 * never removes them, so a token lasts as long as the class.
	 */
	private static Map tokens =	new HashMap(1);
	/**
	 * Fallback document returned whenever a response has no n38 root, so callers get an empty n38
	 * document in its place.
	 */
	private static String xmlBasico = "<n38></n38>";
	
	/** Modo para realizar la peticion al xlnets */
	private int modoAccesoDatos;

	private SimulacionN38Handler(){
	}
	
	/**
	 * Obtenemos la instancia singleton
	 * @return la instancia singleton
	 */
	public static SimulacionN38Handler getInstance(){
		// si no hay instancia, la creamos
		if( instancia== null) {
			// Created on the first call. This shared instance keeps the default mode 0, which is
			// MODO_NORMAL.
			instancia= new SimulacionN38Handler();
		}
		// devolvemos la instancia singleton
		return instancia;
	}
	
	/**
	 * Unlike getInstance(), every call builds a new handler and leaves the shared instance
	 * untouched, so the mode set here belongs only to this caller.
	 */
	public static SimulacionN38Handler getInstance(int modoAcceso){
		// instancia propia: el modo de un llamador no cambia el de otro
		SimulacionN38Handler handler= new SimulacionN38Handler();
		
		handler.modoAccesoDatos = modoAcceso;
		
		// devolvemos la instancia con su modo
		return handler;
	}

	
	/**
	 * Obtenemos la direccion del servidor XLNets
	 * @return la propiedad de sistema n38.servidor, por defecto http://servidor-n38.example
	 */
	private static String getServidor(){
		// Read on every call, so a change to the n38.servidor property takes effect on the next
		// request.
		return System.getProperty("n38.servidor", "http://servidor-n38.example");
	}
	
	/**
	 * Obtener el token de la aplicacion correspondiente
	 * @param codAplic codigo de la aplicacion
	 * @return un token
	 */
	public static String getTokenAplicacion(String codAplic){

		// A null result from obtenerTokenAplicacion is stored as is. Because get() then returns
		// null again, the next call repeats the request.
		if (tokens.get(codAplic) == null) {
			tokens.put(codAplic, obtenerTokenAplicacion(codAplic));
		}

		return (String) tokens.get(codAplic);
	}
	
	/**
	 * Obtenemos un documento XML a partir de un XML de Sesion XLNets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @return un XML con datos de una sesion del xlnets
	 */
	public Document getXMLSesion(SimulacionN38SesionBean xlNetsSesionBean){
		Map mapaParametrosHeader = new HashMap();
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());

		InputStream inputStream = null;
		
		// Only MODO_PROXY goes through PROXY_HOST:PROXY_PORT. MODO_NORMAL, MODO_CACHE_DISCO and
		// any other value take the direct path, and every item method below follows the same rule.
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletSesionAPISesion.servPru", mapaParametrosHeader,PROXY_HOST,PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletSesionAPISesion.servPru", mapaParametrosHeader);
		
		}
		// A connection failure is thrown as SimulacionN38UtilsException from realizarPeticionURL
		// and never reaches this line.
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		// Anything without an n38 root, including a null document, is replaced by the empty n38
		// document.
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		return xml;
	}
	
	
	/**
	 * Obtenemos un item de General de Seguridad en formato XML a partir del SimulacionN38SesionBean
	 * y el identificador del item en XLnets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @param itemSeguridad identificador de un item en XLNets
	 * @return un XML con datos de un item de General de Seguridad
	 */
	public Document getItemSeguridad(SimulacionN38SesionBean xlNetsSesionBean, String itemSeguridad){
		log.debug("XlnetsUtils.getItemSeguridad()");
		Map mapaParametrosHeader = new HashMap();
		Map mapaParametrosRequest = new HashMap();
		
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());

		mapaParametrosRequest.put("OBJSEGURIDAD", itemSeguridad);
		// The '+' signs are sent literally because addParamsToUrl does no encoding, and they read
		// as spaces in the query string. Example:
		// ...Seguridad.servPru?OBJSEGURIDAD=X&Seguridad=Obtener+Seguridad, with the pairs in
		// HashMap order.
		mapaParametrosRequest.put("Seguridad", "Obtener+Seguridad");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletSeguridad.servPru", mapaParametrosHeader, mapaParametrosRequest, PROXY_HOST , PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletSeguridad.servPru", mapaParametrosHeader, mapaParametrosRequest);
		
		}
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		return xml;
	}
	
	
	/**
	 * Obtenemos un item de GrupoPuestos en formato XML a partir del SimulacionN38SesionBean
	 * y el identificador del item en XLnets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @param parametro identificador de un item en XLNets
	 * @return un XML con datos de un item de GrupoPuestos
	 */
	public Document n38ItemGrupoPuestos(SimulacionN38SesionBean xlNetsSesionBean, String parametro)
	{
		log.debug("XlnetsUtils.n38ItemGrupoPuestos()");
		
		// HashMap
		Map mapaParametrosHeader = new HashMap();
		Map mapaParametrosRequest = new HashMap();
		
		// mapaParametrosHeader
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());
		
		// mapaParametrosRequest
		mapaParametrosRequest.put("GRUPOPUESTOS", parametro);
		mapaParametrosRequest.put("GrupoPuestos", "Obtener+los+Puestos+del+Grupo+de+Usuarios");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletGrupoPuestos.servPru", mapaParametrosHeader, mapaParametrosRequest ,PROXY_HOST, PROXY_PORT );
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletGrupoPuestos.servPru", mapaParametrosHeader, mapaParametrosRequest);
		}
		
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		
		return xml;		
	}
	
	
	/**
	 * Obtenemos un item de PuestoGrupos en formato XML a partir del SimulacionN38SesionBean
	 * y el identificador del item en XLnets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @param parametro identificador de un item en XLNets
	 * @return un XML con datos de un item de PuestoGrupos
	 */
	public Document n38ItemPuestoGrupos(SimulacionN38SesionBean xlNetsSesionBean, String parametro) 
	{
		log.debug("XlnetsUtils.n38ItemPuestoGrupos()");
		
		// HashMap
		Map mapaParametrosHeader = new HashMap();
		Map mapaParametrosRequest = new HashMap();
		
		// mapaParametrosHeader
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());
		
		// mapaParametrosRequest
		mapaParametrosRequest.put("PUESTO", parametro);
		// The leading '+' is kept, so the value starts with a space once the query string is
		// decoded.
		mapaParametrosRequest.put("Puesto", "+Obtener+los+Grupos+a+los+que+pertenece+el+Puesto");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPuestoGrupos.servPru", mapaParametrosHeader, mapaParametrosRequest, PROXY_HOST , PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPuestoGrupos.servPru", mapaParametrosHeader, mapaParametrosRequest);
		}
		
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		
		return xml;		
	}


	
	/**
	 * Obtenemos un item de Puesto en formato XML a partir del SimulacionN38SesionBean
	 * y el identificador del item en XLnets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @param parametro identificador de un item en XLNets
	 * @return un XML con datos de un item de Puesto
	 */
	public Document n38ItemObtenerPuestos(SimulacionN38SesionBean xlNetsSesionBean, String parametro)
	{
		log.debug("XlnetsUtils.n38ItemPuestoGrupos()");
		
		// HashMap
		Map mapaParametrosHeader = new HashMap();
		Map mapaParametrosRequest = new HashMap();
		
		// mapaParametrosHeader
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());
		
		// mapaParametrosRequest
		mapaParametrosRequest.put("PUESTOS", parametro);
		mapaParametrosRequest.put("Puestos", "Obtener+Puestos");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPuestos.servPru", mapaParametrosHeader, mapaParametrosRequest, PROXY_HOST , PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPuestos.servPru", mapaParametrosHeader, mapaParametrosRequest);
		}
		
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		
		return xml;		
	}



	
	/**
	 * Obtenemos un item de Persona en formato XML a partir del SimulacionN38SesionBean
	 * y el identificador del item en XLnets
	 * 
	 * @param xlNetsSesionBean Bean con los datos de la Sesion XLNets (cokies)
	 * @param parametro identificador de un item en XLNets
	 * @return un XML con datos de un item de Persona
	 */
	public Document n38ItemObtenerPersonas(SimulacionN38SesionBean xlNetsSesionBean, String parametro)
	{
		log.debug("XlnetsUtils.n38ItemObtenerPersonas()");
		
		// HashMap
		Map mapaParametrosHeader = new HashMap();
		Map mapaParametrosRequest = new HashMap();
		
		// mapaParametrosHeader
		mapaParametrosHeader.put("Cookie", xlNetsSesionBean.getSesionCokies());
		
		// mapaParametrosRequest
		mapaParametrosRequest.put("PERSONAS", parametro);
		mapaParametrosRequest.put("Personas", "Obtener+Personas");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPersonas.servPru", mapaParametrosHeader, mapaParametrosRequest, PROXY_HOST , PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletPersonas.servPru", mapaParametrosHeader, mapaParametrosRequest);
		}
		
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		
		return xml;		
	}

	/**
	 * Obtenemos un item de TokenAplicacion en formato XML
	 *
	 * @param aplicacion codigo de la aplicacion
	 * @return un XML con datos de un item de TokenAplicacion
	 */
	public Document n38ItemTokenAplicacion(String aplicacion){
		log.debug("XlnetsUtils.n38ItemTokenAplicacion()");
		
		Map mapaParametrosRequest = new HashMap();
		
		mapaParametrosRequest.put("APLICACION", aplicacion);
		// Both the name and the value carry '+', so in the query string they read as Login
		// Aplicacion=Login Aplicacion.
		mapaParametrosRequest.put("Login+Aplicacion", "Login+Aplicacion");
		
		InputStream inputStream = null;
		
		if(this.modoAccesoDatos== MODO_PROXY){
			// No headers are sent, so unlike the other item requests this one carries no session
			// cookie.
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletLoginAplicacion", Collections.EMPTY_MAP, mapaParametrosRequest, PROXY_HOST , PROXY_PORT);
		}else{
			inputStream = SimulacionN38NetUtils.getInstance().realizarPeticionURL(getServidor() + "/n38a/N38servletLoginAplicacion", Collections.EMPTY_MAP, mapaParametrosRequest);
		}
		
		Document xml = SimulacionN38XmlUtils.fncCrearDoc(inputStream);
		
		if(!esXmlValido(xml)){
			xml = SimulacionN38XmlUtils.fncCrearDoc(xmlBasico);
		}
		
		return xml;	
	}
	
	/**
	 * Comprobamos que un documento XML es valido
	 * 
	 * @param xml documento a comprobar
	 * @return true si es valido el XML, false en caso contrario
	 */
	private static boolean esXmlValido(Document xml){
		log.debug("XlnetsUtils.esXmlValido()");
		try{
			// instanceof is false for null, so a document that failed to build counts as invalid.
			if (xml instanceof Document){
				// An absolute path: it matches only when the root element itself is n38, not an
				// n38 element deeper in the tree.
				NodeList listaNodosN38 = XPathAPI.selectNodeList(xml, "/n38"); 
				if(listaNodosN38.getLength() == 0){
					return false;
				}else{
					return true;
				}
			}else{
				return false;
			}
		}catch(TransformerException transformerException){
			// An XPath failure makes the document count as invalid instead of propagating.
			transformerException.printStackTrace();
			return false;
		}
	}
	
	/**
	 * No realiza ninguna accion
	 */
	public static void destruirCacheXLNets(){
		// no se hace nada aqui
	}
	
	/**
	 * Obtenemos un token para la aplicacion suministrada
	 * 
	 * @param codAplic codigo de la aplicacion
	 * @return un token
	 */
	private static String obtenerTokenAplicacion(String codAplic){
		log.debug("XlnetsUtils.obtenerTokenAplicacion()");
		String tokenAplicacion = null;

		HttpClient client = new HttpClient();
		// Same endpoint and parameters as n38ItemTokenAplicacion, but sent as a POST body through
		// its own HttpClient, with no proxy mode and no timeout set here.
		PostMethod method = new PostMethod(getServidor() + "/n38a/N38servletLoginAplicacion");
		
		NameValuePair aplic = new NameValuePair("APLICACION", codAplic);
		NameValuePair extra = new NameValuePair("Login+Aplicacion", "Login+Aplicacion");

		NameValuePair[] parametros = new NameValuePair[]{aplic, extra};
		
		method.setRequestBody(parametros);
		
		try {
			int statusCode = client.executeMethod(method);
			// Any status other than 200 leaves the token null, and getTokenAplicacion then asks
			// again on its next call.
			if(HttpStatus.SC_OK == statusCode){
				
				InputStream stream = method.getResponseBodyAsStream();
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(reader);
				String linea = bufferedReader.readLine();
				StringBuffer buffer = new StringBuffer();
				// Lines are joined without separators, so line breaks in the body are dropped:
				// "ab\ncd" gives "abcd".
				while (linea != null){
					buffer.append(linea);
					linea = bufferedReader.readLine();
				}
				tokenAplicacion = buffer.toString();
				bufferedReader.close();
				reader.close();
				stream.close();
			}
		} catch (HttpException httpException) {
			// HTTP and I/O errors are only printed. The method still returns, with null unless the
			// body had already been read.
			httpException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} finally {
			// Runs on every path, so the connection is released even when reading the body fails.
			method.releaseConnection();
		}
		return tokenAplicacion;
	}
	
	/**
	 * True only when the value of the n38crearsesionapp parameter inside an N38Sesion element is
	 * "true", ignoring case.
	 */
	private static boolean isApplicationToken(String xml){
        String valor = "";
        try{
            NodeList nodos = SimulacionN38XmlUtils.selectNodeList(xml, "//n38/elementos/elemento[@subtipo=\"N38Sesion\"]/parametro[@id=\"n38crearsesionapp\"]/valor/text()");
            // item(0) is null when nothing matches. The NullPointerException that follows is
            // caught below and leaves valor empty.
            Node item = nodos.item(0);
            valor = item.getNodeValue();
            log.debug(new StringBuffer("nodeValue: ").append(valor).toString());
        }catch(TransformerException transformerException)
        {
            // se evalua el valor obtenido hasta el momento
        }catch(Exception exception)
        {
            // se evalua el valor obtenido hasta el momento
        }
        // Boolean(String) is true only for "true" in any letter case, so the empty default yields
        // false.
        return new Boolean(valor).booleanValue();
	}

    

}
