package es.ejie.frmk.listeners.base;

/**
 * <p>T&iacute;tulo: Q70ListenerUtils</p>
 * <p>Descripci&oacute;n: Sustituto (stand-in) del framework Q70 de EJIE, que ning&uacute;n
 * repositorio sirve. Las propiedades de la aplicaci&oacute;n se leen de las propiedades
 * de sistema de Java del mismo nombre (por ejemplo -DCOD_APLICACION=V55).</p>
 */
public class Q70ListenerUtils
{
  /**
   * Obtiene una propiedad de la aplicaci&oacute;n.
   * @param nombre Nombre de la propiedad
   * @return Valor de la propiedad de sistema del mismo nombre, o null
   */
  public static String getApplicationProperty(String nombre)
  {
    return System.getProperty(nombre);
  }
}
