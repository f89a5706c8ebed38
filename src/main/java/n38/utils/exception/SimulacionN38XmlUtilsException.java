package n38.utils.exception;

/**
 * <p>T&iacute;tulo: SimulacionN38XmlUtilsException</p>
 * <p>Descripci&oacute;n: XmlUtils Exception</p>
 */
public class SimulacionN38XmlUtilsException extends RuntimeException 
{
  /**
   * Constructor de la clase.
   * @param e Excepcion 
   */
  public SimulacionN38XmlUtilsException(Exception e)
  {
    super(e);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   */
  public SimulacionN38XmlUtilsException(String desc)
  {
    super(desc);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   * @param e Excepcion 
   */
  public SimulacionN38XmlUtilsException(String desc, Throwable e) 
  {
    super(desc, e);
  }

}
