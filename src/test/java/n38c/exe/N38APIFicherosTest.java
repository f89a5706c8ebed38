/*
 * Checks N38API and N38APISesion for application X99, whose answers come from XML files read from
 * the classpath. COD_APLICACION is set to X99 before each test. valores joins the first two
 * elements' values with a comma.
 */
package n38c.exe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import n38a.exe.N38APISesion;

import org.apache.xpath.XPathAPI;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * <p>T&iacute;tulo: N38APIFicherosTest</p>
 * <p>Descripci&oacute;n: Llamadas de aplicaciones no simuladas, que leen ficheros XML del classpath</p>
 */
public class N38APIFicherosTest
{
  @Before
  public void aplicacionNoSimulada()
  {
    System.setProperty("COD_APLICACION", "X99");
  }

  /** Valores de los elementos del documento, separados por comas */
  private static String valores(Document doc) throws Exception
  {
    // concat keeps the string value of only the first node of each set, so elements past the
    // second are never compared.
    return XPathAPI.eval(doc, "concat(//elemento[1]/parametro/valor, ',', //elemento[2]/parametro/valor)").str();
  }

  @Test
  public void sesionDelFicheroDeLaAplicacionOElegido() throws Exception
  {
    assertEquals("X99PUESTO1,X99PUESTO2", valores(new N38API("1").n38ItemSesion()));
    // The finally block restores x99/n38sesionX99.xml, because later tests expect the default
    // session file.
    N38SesionesUsuarios.setRutaXmlSesionUsuario("x99/n38sesionOtra.xml");
    try
    {
      assertEquals("X99OTRO1,X99OTRO2", valores(new N38API("1").n38ItemSesion()));
    }
    finally
    {
      N38SesionesUsuarios.setRutaXmlSesionUsuario("x99/n38sesionX99.xml");
    }
  }

  @Test
  public void itemsDeFicheros() throws Exception
  {
    N38API api = new N38API("1");
    assertEquals("X99ALTA,X99ALTA2", valores(api.n38ItemSeguridad("X99ALTA")));
    assertEquals("X99P1,X99P2", valores(api.n38ItemObtenerPuestos("X99P")));
    assertEquals("X99N1,X99N2", valores(api.n38ItemObtenerPersonas("X99N")));
    assertEquals("X99AUT1,X99AUT2", valores(api.n38ItemObtenerAutorizacion("X99AUT")));
    N38Estructura estructura = new N38Estructura();
    estructura.setUidEntrada("X99ORG");
    assertEquals("X99ORG1,X99ORG2", valores(api.n38ItemOrganizacion(estructura)));
  }

  @Test
  public void nombreSinFicheroDaNull()
  {
    // A name with no matching file gives null rather than an empty document.
    assertNull(new N38API("1").n38ItemObtenerPuestos("NOEXISTE"));
  }

  @Test
  public void sesionDeN38APISesion() throws Exception
  {
    assertEquals("X99PUESTO1,X99PUESTO2", valores(new N38APISesion().n38APISesionCrearApp("X99")));
    assertEquals("X99PUESTO1,X99PUESTO2", valores(new N38APISesion().n38APISesionDestruir("1")));
    // With COD_APLICACION switched to V55, the same call must give null.
    System.setProperty("COD_APLICACION", "V55");
    assertNull(new N38APISesion().n38APISesionCrearApp("V55"));
  }
}
