package n38.utils;

/**
 * The Class SimulacionN38Constantes.
 *
 * <p>
 * Title: Simulación N38Constantes
 * </p>
 *
 * <p>
 * Description: Implementación Simulación de N38Constantes
 * </p>
 */
public class SimulacionN38Constantes {

	/** Nombre del parámetro de cookie del UID de la sesión */
	public static final String COOKIE_PARAM_N38_UID_SESION="n38UidSesion";
	/** Nombre del parámetro de cookie de Dominio de Uid */
	public static final String COOKIE_PARAM_N38_DOMINIO_UID="n38DominioUid";
	/** Nombre del parámetro de cookie de Uid de sesión global,xldesktop */
	public static final String COOKIE_PARAM_N38_UID_SESION_GLOBAL="n38UidSesionGlobal";
	/** Nombre del parámetro de cookie de Uid de sistemas del xldekstop */
	public static final String COOKIE_PARAM_N38_UID_SISTEMAS_XLNETS="n38UidSistemasXLNetS";
	
	/** Valor estático del Dominio de Uid */
	public static final String COOKIE_VALUE_N38_DOMINIO_UID="D0_Intranet20";
	/** Valor estático de la sesión global */
	public static final String COOKIE_VALUE_N38_UID_SESION_GLOBAL="desarrollo-produccion-";
	/** Valor estático del Uid de sistemas de xlnets */
	public static final String COOKIE_VALUE_N38_UID_SISTEMAS_XLNETS="desarrollo-produccion";
	
	/** Nombre del parámetro cookie */
	public static final String PARAM_NAME_COOKIE = "Cookie";
	/** Nombre del parámetro host */
	public static final String PARAM_NAME_HOST="Host";
	/** Valor estático del parámetro Host */
	public static final String PARAM_VALUE_HOST="xlnets.servicios.intranet.example";
	
	/** Ruta del servicio para obtener la sesión de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_XML_SESION="http://xlnets.servicios.intranet.example/n38a/N38servletSesionAPISesion.servPru";
	/** Ruta del servicio para obtener la seguridad de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_ITEM_SEGURIDAD="http://xlnets.servicios.intranet.example/n38a/N38servletSeguridad.servPru";
	/** Ruta del servicio para obtener los Puestos del GrupoPuestos de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_GRUPO_PUESTOS="http://xlnets.servicios.intranet.example/n38a/N38servletGrupoPuestos.servPru";
	/** Ruta del servicio para obtener los Grupos del Puesto de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_PUESTO_GRUPOS="http://xlnets.servicios.intranet.example/n38a/N38servletPuestoGrupos.servPru";
	/** Ruta del servicio para obtener los Puestos de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_OBTENER_PUESTOS="http://xlnets.servicios.intranet.example/n38a/N38servletPuestos.servPru";
	/** Ruta del servicio para obtener el ItemTokenAplicacion de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_TOKEN_APLICACION="http://xlnets.servicios.intranet.example/n38a/N38servletLoginAplicacion";
	/** Ruta del servicio para obtener las Personas de xlnets */
	public static final String RUTA_SERVICIOS_XLNETS_OBTENER_PERSONAS="http://xlnets.servicios.intranet.example/n38a/N38servletPersonas.servPru";
	
	/** Nombre del parámetro OBJSEGURIDAD de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_OBJ_SEGURIDAD="OBJSEGURIDAD";
	/** Nombre del parámetro GRUPOPUESTOS de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_GRUPO_PUESTOS="GRUPOPUESTOS";
	/** Nombre del parámetro GrupoPuestos de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_GRUPO_PUESTOS_DESCRIPCION="GrupoPuestos";
	/** Valor del parámetro GrupoPuestos de petición de los servicios de xlnets */
	public static final String VALOR_REQUEST_GRUPO_PUESTOS_DESCRIPCION="Obtener+los+Puestos+del+Grupo+de+Usuarios";
	/** Nombre del parámetro PUESTO de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_PUESTO_GRUPOS="PUESTO";
	/** Nombre del parámetro Puesto de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_PUESTO_GRUPOS_DESCRIPCION="Puesto";
	/** Valor del parámetro Puesto de petición de los servicios de xlnets */
	public static final String VALOR_REQUEST_PUESTO_GRUPOS_DESCRIPCION="+Obtener+los+Grupos+a+los+que+pertenece+el+Puesto";
	/** Nombre del parámetro PUESTOS de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_OBTENER_PUESTOS="PUESTOS";
	/** Nombre del parámetro Puestos de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_OBTENER_PUESTOS_DESCRIPCION="Puestos";
	/** Valor del parámetro Puestos de petición de los servicios de xlnets */
	public static final String VALOR_REQUEST_OBTENER_PUESTOS_DESCRIPCION="Obtener+Puestos";
	/** Nombre del parámetro PERSONAS de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_OBTENER_PERSONAS="PERSONAS";
	/** Nombre del parámetro Personas de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_OBTENER_PERSONAS_DESCRIPCION="Personas";
	/** Valor del parámetro Personas de petición de los servicios de xlnets */
	public static final String VALOR_REQUEST_OBTENER_PERSONAS_DESCRIPCION="Obtener+Personas";

	/** Nombre del parámetro Seguridad de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_SEGURIDAD="Seguridad";

	/** Valor del parámetro seguridad de petición de los servicios de xlnets */
	public static final String VALOR_PARAMETRO_SEGURIDAD="Obtener+Seguridad";
	
	/** Nombre del parámetro APLICACION de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_TOKEN_APLICACION="APLICACION";
	/** Nombre del parámetro Login+Aplicacion de petición de los servicios de xlnets */
	public static final String PARAMETRO_REQUEST_TOKEN_APLICACION_DESCRIPCION="Login+Aplicacion";
	/** Valor del parámetro Login+Aplicacion de petición de los servicios de xlnets */
	public static final String VALOR_REQUEST_TOKEN_APLICACION_DESCRIPCION="Login+Aplicacion";
}
