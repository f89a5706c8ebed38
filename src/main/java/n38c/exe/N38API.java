package n38c.exe;

import es.ejie.frmk.control.arranque.Q70GestorArranqueConfiguracionServidor;
import es.ejie.frmk.listeners.base.Q70ListenerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import n38.utils.SimulacionN38NetUtils;
import n38.utils.SimulacionN38Service;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** <p>T&iacute;tulo      : N38API</p>
 */

public class N38API
{
  private HttpServletRequest request;
  
  /**
   * Application codes for which several operations delegate to SimulacionN38Service instead of
   * reading bundled XML files.
   */
  private static final List aplicacionesSimuladas = new ArrayList();
  
  static
  {

    // Parche para poder probar en desarrollo...
    aplicacionesSimuladas.add("V55");
    aplicacionesSimuladas.add("V56");

  }
  
  private static final Log log = LogFactory.getLog(N38API.class);
  
  // id de sesion
  private String idSesion;
  
  /**
   * Stays 0, which is MODO_NORMAL, for objects built from an id or a Document.
   */
  private int modoOperacion;
  
  private String rutaXmlSesionUsuario;
  
  /**
   * Construye un <code>N38API</code>.
   */
  public N38API(String xlnetsIdSesion)
  {
    log.debug("ID session " + xlnetsIdSesion);
    this.idSesion=xlnetsIdSesion;
    // With no request, n38ItemSesion() reads the session file, and the id is never looked up in
    // cookies or parameters.
    this.request=null;
  }
  
  /**
   * Construye un <code>N38API</code>.
   * @param request petici&oacute;n
   */
  public N38API(HttpServletRequest request)
  {
    this.request = request;
    
    // obtener cookie de modo operacion
    String modoOp = obtenerModoOperacionFromCookies();
    // la cookie tiene valor?
    if (StringUtils.isNotBlank(modoOp))
    {
        // A non-numeric cookie value makes parseInt throw NumberFormatException out of the
        // constructor.
        modoOperacion = Integer.parseInt(modoOp);
    }
    else
    {
    	modoOperacion = SimulacionN38Service.MODO_NORMAL;
    }
    
    // obtener id de sesion XLNets
    this.idSesion=obtenerIdSesionXLNets();
  }
  
  /**
   * Construye un <code>N38API</code>.
   * @param xml
   */
  public N38API(Document xml)
  {
    // idSesion stays null here, so simulated calls pass a null session id.
    this.request = null;
  }
  
  /**
   * M&eacute;todo n38ItemSeguridad.
   *
   * @param itemSeguridad Descriptor de operaci&oacute;n.
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemSeguridad(String itemSeguridad)
  {
  	log.debug("N38API.n38ItemSeguridad()" + itemSeguridad);

  	// obtener cod aplicacion
  	String codAplicacion = Q70ListenerUtils.getApplicationProperty ("COD_APLICACION");
  	
  	// Simulacion
  	if (aplicacionesSimuladas.contains(codAplicacion))
  	{ 
  		// Each call builds a fresh service with this object's mode, so one N38API never changes
  		// the mode seen by another.
  		return SimulacionN38Service.getInstance(modoOperacion).n38ItemSeguridad(this.idSesion, itemSeguridad);
  	}
  	else
  	{
  	    // The file name is built from the item. For example, "ABC" gives
  	    // n38c/exe/funcionesABC.xml. A missing file yields null.
  	    return getFichero("n38c/exe/funciones" + itemSeguridad + ".xml");
  	}
  } // n38ItemSeguridad
  
  /**
   * M&eacute;todo n38ItemGrupoPuestos.
   *
   * @param parametro
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemGrupoPuestos(String parametro)
  {
  	log.debug("N38API.n38ItemGrupoPuestos()" + parametro);
  	
  	// Always simulated, whatever the application code.
  	return SimulacionN38Service.getInstance(modoOperacion).n38ItemGrupoPuestos(this.idSesion, parametro);  	
  } // n38ItemGrupoPuestos
  
  /**
     * M&eacute;todo n38ItemPuestoGrupos.
     *
     * @param parametro
     * @return Resultado de la operaci&oacute;n de seguridad.
     */
  public Document n38ItemPuestoGrupos(String parametro)
  {
      log.debug("N38API.n38ItemPuestoGrupos()" + parametro);
      
      // Always simulated, whatever the application code.
      return SimulacionN38Service.getInstance(modoOperacion).n38ItemPuestoGrupos(this.idSesion, parametro);       
  } // n38ItemPuestoGrupos  
  
  /**  Obtener Puestos
   * M&eacute;todo n38ItemObtenerPuestos.
   */
  public Document n38ItemObtenerPuestos(String parametro)
  {
    log.debug("N38API.n38ItemObtenerPuestos()" + parametro);

    // obtener cod aplicacion
    String codAplicacion = Q70ListenerUtils.getApplicationProperty ("COD_APLICACION");
    
    // Simulacion
    if (aplicacionesSimuladas.contains(codAplicacion))
    { 
      return SimulacionN38Service.getInstance(modoOperacion).n38ItemObtenerPuestos(this.idSesion, parametro);
    }
    else
    {
        // For example, parametro "7" reads n38c/exe/obtenerPuestos7.xml.
        return getFichero("n38c/exe/obtenerPuestos" + parametro + ".xml");
    }
  } // n38ItemObtenerPuestos
  
  /** Obtener Personas
   * M&eacute;todo n38ItemObtenerPersonas.
   */
  public Document n38ItemObtenerPersonas(String parametro)
  {
    log.debug("N38API.n38ItemObtenerPersonas()" + parametro);

    // obtener cod aplicacion
    String codAplicacion = Q70ListenerUtils.getApplicationProperty ("COD_APLICACION");
    
    // Simulacion
    if (aplicacionesSimuladas.contains(codAplicacion))
    { 
      return SimulacionN38Service.getInstance(modoOperacion).n38ItemObtenerPersonas(this.idSesion, parametro);
    }
    else
    {
        return getFichero("n38c/exe/obtenerPersonas" + parametro + ".xml");
    }
  } // n38ItemObtenerPersonas
  
  /**
   * M&eacute;todo n38ItemSesion.
   *
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemSesion()
  {
    log.debug("N38API.n38ItemSesion()");

    
    // obtener cod aplicacion
    String codAplicacion = Q70ListenerUtils.getApplicationProperty ("COD_APLICACION");
    
    // Order matters: simulated applications first, then no request, then a logon parameter, whose
    // mere presence, even empty, selects error.xml.
    if (aplicacionesSimuladas.contains(codAplicacion))
    { 
      return SimulacionN38Service.getInstance(modoOperacion).n38ItemSesion(this.idSesion);
    } // PUESTOS SIMULADOS
    else
    {
	    // ** Parche para poder probar en desarrollo...
	    if (this.request == null)
	    {
	      return getFichero(getRutaXMLSesion());
	    } // PUESTOS REALES NO WEB
	    else if (request.getParameter("logon") != null)
	    {
	      return getFichero("n38c/exe/error.xml");
	    } // SESION UNDEFINED RETURN XML ERROR
	    else
	    {
	        return getFichero(getRutaXMLSesion());
	    } // SESION DEFINIDA RETURN SESIONXML
    } // PUESTOS REALES EN WEB
  } // n38ItemSesion
  
  /**
   * M&eacute;todo n38ItemSesion.
   *
   * @return Valores del par&aacute;metro en el XML de sesi&oacute;n.
   */
  public String[] n38ItemSesion(String parametro)
  {
    log.debug("N38API.n38ItemSesion(String)");
    
    // obtenemos el XML de la sesion
    Document xmlSesion = SimulacionN38Service.getInstance(modoOperacion).n38ItemSesion(this.idSesion);

    // Obtenemos el valor del parametro del Documento
    StringBuffer xpathBuffer = new StringBuffer();
    // normalize-space trims the id attribute, so id=" x " matches parametro "x". The value is
    // quoted by literalXPath, not spliced in raw.
    xpathBuffer.append("/n38/elementos/elemento/parametro[normalize-space(@id)=").append(literalXPath(parametro)).append("]");
    
    NodeList listaNodosParametro;
    
    String[] parametros = null;
    
    try
    {
      // Se obtiene el valor/es del parametro
      listaNodosParametro = XPathAPI.selectNodeList(xmlSesion, xpathBuffer.toString());
      
      // Creamos el array con la lista de tantos valores como sea necesario
      int numNodos = listaNodosParametro.getLength();
      if (numNodos != 0)
      {
        parametros = new String [numNodos];
        for (int i=0; i<numNodos; i++)
        {
          Node nodo = listaNodosParametro.item(i);
          // Each matched parametro must have a first child with its own first child. Otherwise a
          // NullPointerException escapes, since only TransformerException is caught.
          parametros[i] = nodo.getFirstChild().getFirstChild().getNodeValue();
        }
      }
      else
      {
        log.error("No se ha podido obtener el par\u00e1metro " + parametro + " del XML de Sesi\u00f3n");
      }
    }
    catch (TransformerException e)
    {
      // En caso de error se mostrara un mensaje en el log
      log.error("Se ha producido un error al obtener el parametro " + parametro + "del XML de Sesion");
      log.error(e);
    }
    
    // Null when nothing matches or the XPath fails. Otherwise there is one value per matching
    // node, in document order.
    return parametros;
  } // n38ItemSesion
  
  /**
   * M&eacute;todo n38ItemObtenerAutorizacion.
   *
   * @param autorizacion
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemObtenerAutorizacion(String autorizacion)
  {
    return getFichero("n38c/exe/obtenerAutorizacion" + autorizacion + ".xml");
  } // n38ItemObtenerAutorizacion
  
  /**
   * M&eacute;todo n38ItemOrganizacion.
   *
   * @param n38Estructura Estructura de entrada.
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemOrganizacion(N38Estructura n38Estructura)
  {
    return getFichero("n38c/exe/organizacion" + n38Estructura.getUidEntrada() + ".xml");
  } // n38ItemOrganizacion
  
  /**
   * M&eacute;todo n38ItemObtenerEdificios.
   *
   * @param idEdificio Identificador del edificio.
   * @return Resultado de la operaci&oacute;n de seguridad.
   */
  public Document n38ItemObtenerEdificios(String idEdificio)
  {
    throw new IllegalArgumentException("No implementado");
  } // n38ItemObtenerEdificios
  
  /**
   * Obtiene el Id de sesion XLNets asociado.
   *
   * @return String ID de sesion XLNets.
   */
  private String obtenerIdSesionXLNets()
  {
    Map mapaCookiesN38=null;
    String xlnetsIdSesion=null;
      // Lookup order is the n38UidSesion cookie, the request parameter, the request attribute,
      // then the HttpSession attribute. Blank values are skipped, and null is returned if all are
      // blank.
      mapaCookiesN38 = obtenerCookiesXLNetsReal();
      if(!mapaCookiesN38.isEmpty())
      {
        xlnetsIdSesion=(String)mapaCookiesN38.get("n38UidSesion");
        if(StringUtils.isNotBlank(xlnetsIdSesion))
          return xlnetsIdSesion;
      }
      xlnetsIdSesion=this.request.getParameter("XLNetsIdSesion");
      if(StringUtils.isNotBlank(xlnetsIdSesion))
        return xlnetsIdSesion;

      xlnetsIdSesion=(String)this.request.getAttribute("XLNetsIdSesion");
      if(StringUtils.isNotBlank(xlnetsIdSesion))
        return xlnetsIdSesion;

      if(StringUtils.isBlank(xlnetsIdSesion))
      {
        // getSession() creates a session when the request has none.
        HttpSession session= this.request.getSession();
        if(session!=null)
        {
          xlnetsIdSesion=(String) this.request.getSession().getAttribute("XLNetsIdSesion");
        }
      }
      if(StringUtils.isNotBlank(xlnetsIdSesion))
        return xlnetsIdSesion;
      
      return null;
  }
  
  private Map obtenerCookiesXLNetsReal()
  {
    // Only cookies with non-blank values go into the map, so an absent key means the cookie is
    // missing or blank.
    Map mapaCookiesN38 = new HashMap();
      
    String n38UidSistemasXLNetS = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSistemasXLNetS");
    String n38Idioma = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38Idioma");
    String n38UidSesionGlobal = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSesionGlobal");
    String n38DominioUid = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38DominioUid");
    String n38UidSesion = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSesion");
    String n38EuskadiOMA = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38EuskadiOMA");
      
    if (StringUtils.isNotBlank(n38UidSistemasXLNetS))
    {
      mapaCookiesN38.put("n38UidSistemasXLNetS", n38UidSistemasXLNetS);
    }
      
    if (StringUtils.isNotBlank(n38Idioma))
    {
      mapaCookiesN38.put("n38Idioma", n38Idioma);
    }
      
    if (StringUtils.isNotBlank(n38UidSesionGlobal))
    {
      mapaCookiesN38.put("n38UidSesionGlobal", n38UidSesionGlobal);
    }
      
    if (StringUtils.isNotBlank(n38DominioUid))
    {
      mapaCookiesN38.put("n38DominioUid", n38DominioUid);
    }      
      
    if (StringUtils.isNotBlank(n38UidSesion))
    {
      mapaCookiesN38.put("n38UidSesion", n38UidSesion);
    }
      
    if (StringUtils.isNotBlank(n38EuskadiOMA))
    {
      mapaCookiesN38.put("n38EuskadiOMA", n38EuskadiOMA);
    }
    
    return mapaCookiesN38;    
  }
  
  private Map obtenerCookiesSimulacion()
  {
      Map mapaCookiesN38 = new HashMap();
      
      String n38UidSistemasXLNetS = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSistemasXLNetS");
      String n38Idioma = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38Idioma");
      String n38UidSesionGlobal = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSesionGlobal");
      String n38DominioUid = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38DominioUid");
      String n38UidSesion = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38UidSesion");
      String n38EuskadiOMA = SimulacionN38NetUtils.getInstance().getValorCookie(request, "n38EuskadiOMA");
      
      if (StringUtils.isNotBlank(n38UidSistemasXLNetS))
      {
        mapaCookiesN38.put("n38UidSistemasXLNetS", n38UidSistemasXLNetS);
      }
      
      if (StringUtils.isNotBlank(n38Idioma))
      {
        mapaCookiesN38.put("n38Idioma", n38Idioma);
      }
      
      if (StringUtils.isNotBlank(n38UidSesionGlobal))
      {
        mapaCookiesN38.put("n38UidSesionGlobal", n38UidSesionGlobal);
      }
      
      if (StringUtils.isNotBlank(n38DominioUid))
      {
        mapaCookiesN38.put("n38DominioUid", n38DominioUid);
      }      
      
      if (StringUtils.isNotBlank(n38UidSesion))
      {
        mapaCookiesN38.put("n38UidSesion", n38UidSesion);
      }
      
      if (StringUtils.isNotBlank(n38EuskadiOMA))
      {
        mapaCookiesN38.put("n38EuskadiOMA", n38EuskadiOMA);
      }
      
      return mapaCookiesN38;
  }
  
  /**
   * Obtiene el modo de operacion de las cookies del request.
   *
   * @return String modo de operacion.
   */
  private String obtenerModoOperacionFromCookies()
  {
    return SimulacionN38NetUtils.getInstance().getValorCookie(request, "simulacionN38modoOperacion");
  }
  
  /**
   * Obtiene una sesion de usuario XLNets.
   * @param nombre Nombre del fichero
   * @return Document
   */
  private Document getFichero(String nombre)
  {
    Document document = null;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // A failed parse is retried once with a new factory. Only the second failure is logged, and
      // the result is then null.
      document = factory.newDocumentBuilder().parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
    }
    catch (Exception e)
    {
        try
        {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          document = factory.newDocumentBuilder().parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
        }catch(Exception e2)
        {
          log.error(e2);
        }
    }
    return document;
  } //getFichero
  
  private String getRutaXMLSesion()
  {
    if (rutaXmlSesionUsuario == null)
    {
      rutaXmlSesionUsuario = N38SesionesUsuarios.getRutaXmlSesionUsuario();
    }
    return rutaXmlSesionUsuario;
  }

  /**
   * Construye un literal XPath 1.0 que representa el valor indicado.
   * @param valor Valor a representar
   * @return String literal XPath
   */
  private static String literalXPath(String valor)
  {
    // String.valueOf turns null into the text "null".
    String texto = String.valueOf(valor);
    // With no single quote, the value is wrapped in single quotes, so ab gives 'ab'. With only
    // single quotes, it's gives "it's".
    if (texto.indexOf('\'') < 0)
    {
      return "'" + texto + "'";
    }
    // When both quote kinds are present, XPath 1.0 offers no escape, so the value is split around
    // single quotes and joined with concat.
    if (texto.indexOf('"') < 0)
    {
      return "\"" + texto + "\"";
    }
    // For example, a'b"c becomes concat('a', "'", 'b"c').
    StringBuffer literal = new StringBuffer("concat('");
    for (int i = 0; i < texto.length(); i++)
    {
      char c = texto.charAt(i);
      if (c == '\'')
      {
        literal.append("', \"'\", '");
      }
      else
      {
        literal.append(c);
      }
    }
    literal.append("')");
    return literal.toString();
  }
} // N38API
