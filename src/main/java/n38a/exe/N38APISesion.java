package n38a.exe;

import es.ejie.frmk.control.arranque.Q70GestorArranqueConfiguracionServidor;
import es.ejie.frmk.listeners.base.Q70ListenerUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import n38c.exe.N38SesionesUsuarios;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * <p>Título: N38APISesion</p>
 */

public class N38APISesion
{
  
  /**
   * Filled on first use from N38SesionesUsuarios and kept for the life of this object.
   */
  private String rutaXmlSesionUsuario = null;

  /**
   * Application codes for which n38APISesionCrearApp returns null instead of a session document.
   */
  private static final List aplicacionesSimuladas = new ArrayList();

  private static final Log log = LogFactory.getLog(N38APISesion.class);

  static
  {
    // Parche para poder probar en desarrollo...
    aplicacionesSimuladas.add("V55");
    aplicacionesSimuladas.add("V56");
  }

  /**
   * Constructor de la clase.
   */
	public N38APISesion() 
	{
		super();
	}

  /**
   * Obtiene y genera un documento DOM para ser utilizado por los APIS N38.
   * 
   * @param aplicacion Aplicación.
   * @return Documento DOM de la sesión.
   */
  public Document n38APISesionCrearApp(String aplicacion)
  {
	  String codAplicacion = Q70ListenerUtils.getApplicationProperty ("COD_APLICACION");
	  		
  	// Callers in a listed application must handle a null document.
  	if (aplicacionesSimuladas.contains(codAplicacion))
  	{
  		// ** MASTER DE SESIÓN SIMULADO
  		return null;
  	}
  	else
  	{
  		// ** MASTER DE SESIÓN POR DEFECTO: PUESTO SIMULADO
  		return getFichero(getRutaXMLSesion());
  	}
  } // n38APISesionCrearApp

  /**
   * Obtiene una sesion de usuario XLNets.
   * @param nombre Nombre del fichero
   * @return Document
   */
  private Document getFichero(String nombre)
  {
    // Stays null when the resource cannot be found or parsed. The error is logged, not thrown.
    Document document = null;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
    }
    catch (Exception e)
    {
      log.error("No se ha podido obtener el XML de sesi\u00f3n " + nombre, e);
    }
    return document;
  } //getFichero
  
  /**
   * Devuelve el documento de sesion de usuario XLNets.
   * @param idSesion ID de la sesion de usuario N38
   * @return Document
   */
  public Document n38APISesionDestruir(String idSesion)
  {
	  // ** Parche para poder probar en desarrollo
    return getFichero(getRutaXMLSesion());
  }

  private String getRutaXMLSesion()
  {
    if (rutaXmlSesionUsuario == null)
    {
      rutaXmlSesionUsuario = N38SesionesUsuarios.getRutaXmlSesionUsuario();
    }
    return rutaXmlSesionUsuario;
  }

} // N38APISesion
