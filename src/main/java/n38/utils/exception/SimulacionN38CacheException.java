package n38.utils.exception;

/**
 * <p>T&iacute;tulo: SimulacionN38CacheException</p>
 * <p>Descripci&oacute;n: Cache Exception</p>
 */
public class SimulacionN38CacheException extends RuntimeException 
{
  /**
   * Constructor de la clase.
   * @param e Excepcion 
   */
  public SimulacionN38CacheException(Exception e)
  {
    super(e);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   */
  public SimulacionN38CacheException(String desc)
  {
    super(desc);
  }

  /**
   * Constructor de la clase.
   * @param desc descripcion de excepcion
   * @param e Excepcion 
   */
  public SimulacionN38CacheException(String desc, Throwable e) 
  {
    super(desc, e);
  }

}
