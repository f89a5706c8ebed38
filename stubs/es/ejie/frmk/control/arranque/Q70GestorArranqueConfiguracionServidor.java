package es.ejie.frmk.control.arranque;

import java.io.InputStream;

/**
 * <p>T&iacute;tulo: Q70GestorArranqueConfiguracionServidor</p>
 * <p>Descripci&oacute;n: Sustituto (stand-in) del framework Q70 de EJIE, que ning&uacute;n
 * repositorio sirve. Los recursos de configuraci&oacute;n se leen del classpath.</p>
 */
public class Q70GestorArranqueConfiguracionServidor
{
  /**
   * Obtiene un recurso de configuraci&oacute;n.
   * @param nombre Nombre del recurso en el classpath
   * @return InputStream del recurso, o null si no existe
   */
  public static InputStream getResourceAsStream(String nombre)
  {
    return Q70GestorArranqueConfiguracionServidor.class.getClassLoader().getResourceAsStream(nombre);
  }
}
