package n38.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import n38.utils.exception.SimulacionN38CacheException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * 
 * <p>Title: Simulación N38Cache</p>
 * <p>Description: Implementación Simulación de N38Cache</p>
 *  Caché de recursos de xlnet
 */
public class SimulacionN38Cache {
    /**Logger de la clase*/
    private static final Log log = LogFactory.getLog(SimulacionN38Cache.class);
    /**Constante con la cadena correspondiente a la extensión .xml*/
    private static final String EXTENSION_XML = ".xml";
    /**Constante con la cadena correspondiente a la ruta donde se almacenará la caché en disco*/
    private static final String PATH_CACHE_DISCO = "c:/datos/n38/cache/";
    /**Constante con la cadena correspondiente a la ruta donde se almacenará la caché en disco cuando funcione en el servidor de Unix*/
    private static final String PATH_CACHE_DISCO_UNIX = "/serapp/datos/n38/cache/";
    /**Constante con la cadena correspondiente al recurso xml de la sesión de xlnets*/
    public static final String RECURSO_XML_SESION = "xmlSesion";
    /**Constante con la cadena correspondiente al recurso ItemSeguridad de N38API*/
    public static final String RECURSO_ITEM_SEGURIDAD = "itemSeguridad";
    /**Constante con la cadena correspondiente al recurso GrupoPuestos de N38API*/
    public static final String RECURSO_GRUPO_PUESTOS = "grupoPuestos";
    /**Constante con la cadena correspondiente al recurso PuestoGrupos de N38API*/
    public static final String RECURSO_PUESTO_GRUPOS = "puestoGrupos";
    /**Constante con la cadena correspondiente al recurso ObtenerPuestos de N38API*/
    public static final String RECURSO_OBTENER_PUESTOS = "obtenerPuestos";
    /**Constante con la cadena correspondiente al recurso ObtenerPersonas de N38API*/
    public static final String RECURSO_OBTENER_PERSONAS = "obtenerPersonas";
    /**Constante con la cadena correspondiente al recurso ItemTokenAplicacion de N38API*/
    public static final String RECURSO_ITEM_TOKEN_APLICACION = "itemTokenAplicacion";
    /**Constante con la cadena correspondiente al recurso TokenAplicacion de N38API*/
    public static final String RECURSO_TOKEN_APLICACION = "tokenAplicacion";

    /**Objeto estático SimulacionN38Cache*/
    private static SimulacionN38Cache instancia;

    /**Mapa que contendrá los objetos de xlnets*/
    private static final Map cacheXLNets = new HashMap();

	
    /**Constructor de la clase*/
    private SimulacionN38Cache() {
    	super();
    }

    /**
     * Obtiene la instancia de la clase.
     * @return Instancia de la clase
     */
    public static SimulacionN38Cache getInstance() {
        if (instancia == null) {
            instancia = new SimulacionN38Cache();
        }
        return instancia;
    }

    /**
     * Obtiene el objeto de XLNets relacionado con el tipoRecursoXLNets y recursoXLNets pasados por parámetro.
     * @param tipoRecursoXLNets
     * @param recursoXLNets
     * @return objXLNets Objeto de XLNets
     * @throws SimulacionN38CacheException
     */
    public Object get(String tipoRecursoXLNets,String recursoXLNets){
        if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
        	Object obj = cacheXLNets.get(tipoRecursoXLNets.concat(recursoXLNets));
            if(obj != null){
                return obj;
            }else{
                log.error("El recurso solicitado no ha podido recuperarse de la cache");
                throw new SimulacionN38CacheException("El recurso solicitado no ha podido recuperarse de la cache");
            }
        }else{
            log.error("El tipo de recurso y el recurso indicado no pueden ser nulos ");
            throw new SimulacionN38CacheException("El tipo de recurso y el recurso indicado no pueden ser nulos ");
        }
    }

    /**
     * Añade un objeto de XLNets al cache
     * @param tipoRecursoXLNets
     * @param recursoXLNets
     * @param objXLNets
     */
    public void add(String tipoRecursoXLNets,String recursoXLNets,Object objXLNets){
        if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
            cacheXLNets.put(tipoRecursoXLNets.concat(recursoXLNets),objXLNets);
        }
    }
    
    /**
     * Obtiene el objeto de XLNets almacenado en disco, relacionado con el tipoRecursoXLNets y recursoXLNets pasados por parámetro.
     * @param tipoRecursoXLNets
     * @param recursoXLNets
     * @return objXLNets Objeto de XLNets
     * @throws SimulacionN38CacheException
     */
    public Document getFromDisk(String tipoRecursoXLNets,String recursoXLNets){
        if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
            //Creo la ruta absoluta de donde recuperaré el recurso
        	StringBuffer pathBuffer = new StringBuffer();
        	pathBuffer.append(PATH_CACHE_DISCO).append(tipoRecursoXLNets).append(recursoXLNets).append(EXTENSION_XML);
        	File fichero = new File(pathBuffer.toString());
        	//Compruebo si existe el fichero
        	if (fichero.exists()) {
        		
        		try {
        			FileInputStream fileInputStream = new FileInputStream(fichero);
        			Document xml = SimulacionN38XmlUtils.fncCrearDoc(fileInputStream);
        			if (xml instanceof Document)
        					{
        					try{
        								String stringDoc = SimulacionN38XmlUtils.fncObtenerStringDoc(xml);
        								log.debug(new StringBuffer("Contenido del XML recuperado de disco: ").append(stringDoc).toString());
        							}catch(Exception e){
        									log.error("Se ha producido un problema a la hora de escribir el contenido del xml recuperado");
        									e.printStackTrace();
        								}
        					return xml;
        					}
        			else{
        					log.error("No se ha podido obtener un xml válido desde disco");
        		      	    throw new SimulacionN38CacheException("No se ha podido obtener un xml válido desde disco");
        				}	
        				
					}catch (IOException e) {
								log.error("No se ha podido obtener un xml válido desde disco");
								throw new SimulacionN38CacheException("No se ha podido obtener un xml válido desde disco");
        				}
        	}else{
				log.error("No se ha podido obtener un xml válido desde disco");
				throw new SimulacionN38CacheException("No se ha podido obtener un xml válido desde disco");
			}
        	
        }else{
            log.error("El recurso solicitado no ha podido recuperarse de la cache");
            throw new SimulacionN38CacheException("El recurso solicitado no ha podido recuperarse de la cache");
        }
    }
    
    /**
     * Añade un objeto de XLNets al cache de disco
     * @param tipoRecursoXLNets
     * @param recursoXLNets
     * @param objXLNets
     * @throws SimulacionN38CacheException
     */
    public void addToDisk(String tipoRecursoXLNets,String recursoXLNets,Object objXLNets){
        if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
            //Creo la ruta absoluta donde guardaré el recurso
        	StringBuffer pathBuffer = new StringBuffer();
        	pathBuffer.append(PATH_CACHE_DISCO).append(tipoRecursoXLNets).append(recursoXLNets).append(EXTENSION_XML);
        	if(objXLNets instanceof Document){
        		SimulacionN38XmlUtils.writeXmlFile((Document)objXLNets, pathBuffer.toString());
        	}else{
                log.error("No se ha podido almacenar en disco un recurso de XLNets");
                throw new SimulacionN38CacheException("No se ha podido almacenar en disco un recurso de XLNets");
        	}
        }else{
            log.error("No se ha podido almacenar en disco un recurso de XLNets");
            throw new SimulacionN38CacheException("No se ha podido almacenar en disco un recurso de XLNets");
        }
    }

}
