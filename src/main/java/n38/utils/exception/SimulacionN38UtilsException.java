package n38.utils.exception;

/**
 * <p>T&iacute;tulo: SimulacionN38UtilsException</p>
 * <p>Descripci&oacute;n: Utils Exception</p>
 */
public class SimulacionN38UtilsException extends RuntimeException 
{
  /**
   * Constructor de la clase.
   * @param e Excepcion 
   */
  public SimulacionN38UtilsException(Exception e)
  {
    super(e);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   */
  public SimulacionN38UtilsException(String desc)
  {
    super(desc);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   * @param e Excepcion 
   */
  public SimulacionN38UtilsException(String desc, Throwable e) 
  {
    super(desc, e);
  }

}
