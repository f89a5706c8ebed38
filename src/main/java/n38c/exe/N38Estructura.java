package n38c.exe;

/**
 * <p>T&iacute;tulo: N38Estructura</p>
 * <p>Descripci&oacute;n: Estructura de entrada de N38API.n38ItemOrganizacion</p>
 */
public class N38Estructura
{
  /** Identificador de la entrada */
  private String uidEntrada;

  /**
   * @return el identificador de la entrada
   */
  public String getUidEntrada()
  {
    return uidEntrada;
  }

  /**
   * @param uidEntrada identificador de la entrada
   */
  public void setUidEntrada(String uidEntrada)
  {
    this.uidEntrada = uidEntrada;
  }
}
