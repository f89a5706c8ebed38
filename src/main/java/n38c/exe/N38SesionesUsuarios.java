/*
 * Resolves the path of the connected user's session XML. A path stored through the setter takes
 * precedence over one derived from the application's COD_APLICACION property.
 */
package n38c.exe;

import es.ejie.frmk.listeners.base.Q70ListenerUtils;

import n38a.exe.N38APISesion;

public class N38SesionesUsuarios extends N38APISesion {

	private static String rutaXmlSesionUsuario = null;

	/**
	 * The derived path is rebuilt and printed on every call because it is never stored; for the
	 * code "Abc" it yields "abc/n38sesionABC.xml".
	 */
	public static String getRutaXmlSesionUsuario() {
		if(rutaXmlSesionUsuario!=null){
			return rutaXmlSesionUsuario;
		}
		String codigoAplicacion=Q70ListenerUtils.getApplicationProperty("COD_APLICACION");
		System.out.println("*************************************************");
		System.out.println("getRutaXmlSesionUsuario():XML del usuario conectado: "+codigoAplicacion.toLowerCase()+"/n38sesion"+codigoAplicacion.toUpperCase()+".xml");
		System.out.println("*************************************************");
		return codigoAplicacion.toLowerCase()+"/n38sesion"+codigoAplicacion.toUpperCase()+".xml";
	}

	public static void setRutaXmlSesionUsuario(String rutaXmlSesionUsuario) {
		// Null is ignored, so once a path has been set the derived default cannot be brought back.
		if(rutaXmlSesionUsuario==null){
			return;
		}
		N38SesionesUsuarios.rutaXmlSesionUsuario = rutaXmlSesionUsuario;
		System.out.println("*************************************************");
		System.out.println("setRutaXmlSesionUsuario():XML del usuario conectado:"+rutaXmlSesionUsuario);
		System.out.println("*************************************************");
	}
}
