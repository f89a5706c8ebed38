package n38.utils.exception;

/**
 * <p>T&iacute;tulo: SimulacionN38ServiceException</p>
 * <p>Descripci&oacute;n: Service Exception</p>
 */
public class SimulacionN38ServiceException extends RuntimeException 
{
  /**
   * Constructor de la clase.
   * @param e Excepcion 
   */
  public SimulacionN38ServiceException(Exception e)
  {
    super(e);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   */
  public SimulacionN38ServiceException(String desc)
  {
    super(desc);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   * @param e Excepcion 
   */
  public SimulacionN38ServiceException(String desc, Throwable e) 
  {
    super(desc, e);
  }

}
