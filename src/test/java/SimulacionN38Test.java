/*
 * Runs N38API, SimulacionN38Handler and SimulacionN38Service for application V55 against a local
 * ServidorXLNets. The server is started once, on a free loopback port, from
 * stubs/xlnets/datosXLNets.xml. COD_APLICACION and n38.servidor are set again before each test, so
 * a test that points n38.servidor elsewhere does not affect the next one. Results are checked by
 * joining parameter values read with XPath, either from the returned documents or from the XML
 * files written under c:/datos/n38/cache.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;

import n38.utils.SimulacionN38Handler;
import n38.utils.SimulacionN38Service;
import n38.utils.SimulacionN38XmlUtils;
import n38.utils.exception.SimulacionN38CacheException;
import n38.utils.exception.SimulacionN38UtilsException;
import n38c.exe.N38API;

import org.apache.xpath.XPathAPI;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

import xlnets.ServidorXLNets;

/**
 * <p>T&iacute;tulo: SimulacionN38Test</p>
 * <p>Descripci&oacute;n: Llamadas de la aplicaci&oacute;n simulada V55 contra el sustituto del servidor XLNets</p>
 */
public class SimulacionN38Test
{
  /**
   * ServidorXLNets only returns the N38Sesion element whose n38uidsesion value equals this id. The
   * expected cache file name xmlSesion is also built from it.
   */
  private static final String SESION = "1242907899647";

  private static HttpServer servidor;

  @BeforeClass
  public static void arrancarServidor() throws Exception
  {
    // Port 0 lets the system pick a free port, and the tests read the real one through
    // getAddress().
    servidor = ServidorXLNets.iniciar(0, "stubs/xlnets/datosXLNets.xml");
  }

  @AfterClass
  public static void pararServidor()
  {
    // stop(0) closes at once without waiting for open exchanges. Clearing n38.servidor keeps this
    // class's value from reaching other test classes in the same JVM.
    servidor.stop(0);
    System.clearProperty("n38.servidor");
  }

  @Before
  public void aplicacionSimulada()
  {
    System.setProperty("COD_APLICACION", "V55");
    // The tests for tokens and proxy failure point n38.servidor at port 1, so the real port must
    // be restored before every test.
    System.setProperty("n38.servidor", "http://127.0.0.1:" + servidor.getAddress().getPort());
  }

  /** Valores del parametro id en el documento, separados por espacios */
  static String valores(Document doc, String id) throws Exception
  {
    // Matches each valor under every parametro with this id anywhere in the document, in document
    // order. For example, two groups give "V55GADM V55GCEN", and no match gives "".
    NodeList nodos = XPathAPI.selectNodeList(doc, "//parametro[@id='" + id + "']/valor");
    StringBuffer texto = new StringBuffer();
    for (int i = 0; i < nodos.getLength(); i++)
    {
      // Each value is appended after a space, so the leading space of the first one is removed by
      // trim below.
      texto.append(' ').append(nodos.item(i).getTextContent());
    }
    return texto.toString().trim();
  }

  private static Document cache(String nombre)
  {
    // Any failure to open or parse the file gives null instead of an exception, so a missing file
    // shows up in the assertion that reads it.
    File fichero = new File("c:/datos/n38/cache/" + nombre + ".xml");
    try
    {
      return SimulacionN38XmlUtils.fncCrearDoc(new FileInputStream(fichero));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  @Test
  public void n38TestEscribeLaCacheEnDisco() throws Exception
  {
    // The files expected for the session, the obtenerPuestos query and the puestoGrupos query.
    // They are deleted first so the assertions only pass on files written by this run.
    String[] nombres = {"xmlSesion" + SESION, "obtenerPuestosn38uidpuesto=V55CADM", "puestoGruposV55CADM"};
    for (int i = 0; i < nombres.length; i++)
    {
      new File("c:/datos/n38/cache/" + nombres[i] + ".xml").delete();
    }
    N38Test.main(new String[0]);
    assertEquals("V55CADM", valores(cache(nombres[0]), "n38puestouid"));
    assertEquals("V55CADM", valores(cache(nombres[1]), "n38uidpuesto"));
    assertEquals("V55GADM V55GCEN", valores(cache(nombres[2]), "n38uidgrupo"));
  }

  @Test
  public void sesionYSusParametros() throws Exception
  {
    N38API api = new N38API(SESION);
    // The no-argument form returns the whole document. The one-argument form returns the values of
    // one parameter as an array, or null when the session lacks it.
    assertEquals(SESION, valores(api.n38ItemSesion(), "n38uidsesion"));
    assertArrayEquals(new String[] {"V55CADM"}, api.n38ItemSesion("n38puestouid"));
    assertNull(api.n38ItemSesion("n38noexiste"));
  }

  @Test
  public void itemsSeleccionados() throws Exception
  {
    N38API api = new N38API(SESION);
    assertEquals("V55ALTA", valores(api.n38ItemSeguridad("V55ALTA"), "n38uidobjseguridad"));
    // el puesto de la sesion no esta en ningun grupo del item
    assertEquals(0, api.n38ItemSeguridad("V55INSP").getElementsByTagName("elemento").getLength());
    // Both puestos of group V55GINS, in the order the response lists them.
    assertEquals("V55CINS1 V5514069", valores(api.n38ItemGrupoPuestos("V55GINS"), "n38uidpuesto"));
    assertEquals("V55GADM V55GCEN", valores(api.n38ItemPuestoGrupos("V55CADM"), "n38uidgrupo"));
    assertEquals("V55DADM", valores(api.n38ItemObtenerPuestos("n38uidpuesto=V55DADM"), "n38uidpuesto"));
    assertEquals("Jon Garcia", valores(api.n38ItemObtenerPersonas("n38personauid=V55P0002"), "cn"));
    // A query that matches nothing still returns a document with an n38 root and no elemento, not
    // null.
    Document ninguno = api.n38ItemObtenerPuestos("n38uidpuesto=V55NOEXISTE");
    assertEquals("n38", ninguno.getDocumentElement().getNodeName());
    assertEquals(0, ninguno.getElementsByTagName("elemento").getLength());
  }

  @Test
  public void tokenDeAplicacion() throws Exception
  {
    // getTokenAplicacion returns the token as XML text, so it is parsed before its parameters are
    // read.
    Document token = SimulacionN38XmlUtils.fncCrearDoc(SimulacionN38Handler.getTokenAplicacion("V55"));
    assertEquals("true", valores(token, "n38crearsesionapp"));
    assertEquals("V55", valores(SimulacionN38Handler.getInstance(0).n38ItemTokenAplicacion("V55"), "n38aplicacion"));

    // el token que no se pudo obtener se vuelve a pedir
    System.setProperty("n38.servidor", "http://127.0.0.1:1");
    assertNull(SimulacionN38Handler.getTokenAplicacion("V56"));
    // Port 1 made the previous call return null. The call below must still reach the server once
    // the real port is back.
    System.setProperty("n38.servidor", "http://127.0.0.1:" + servidor.getAddress().getPort());
    assertNotNull(SimulacionN38Handler.getTokenAplicacion("V56"));
  }

  @Test
  public void proxyQueFallaRestauraLasPropiedadesDelSistema() throws Exception
  {
    // These are static fields, so the values stay set for any later test in the JVM.
    SimulacionN38Handler.PROXY_HOST = "127.0.0.1";
    SimulacionN38Handler.PROXY_PORT = String.valueOf(servidor.getAddress().getPort());
    System.setProperty("n38.servidor", "http://127.0.0.1:1");
    try
    {
      SimulacionN38Service.getInstance(1).n38ItemSesion(SESION);
      fail("el servidor XLNets no responde");
    }
    catch (SimulacionN38UtilsException e)
    {
      // After the failed call through the proxy, http.proxyHost must read as the empty string, not
      // the proxy host set above.
      assertEquals("", System.getProperty("http.proxyHost"));
    }
  }

  @Test
  public void cacheEnDiscoDevuelveLoGuardado() throws Exception
  {
    SimulacionN38Service cacheDisco = SimulacionN38Service.getInstance(2);
    // la llamada directa de otro llamador no cambia el modo de este
    new N38API(SESION).n38ItemPuestoGrupos("V55DADM");
    // Mode 2 must answer from what the direct call on the previous line stored for V55DADM.
    assertEquals("V55GADM", valores(cacheDisco.n38ItemPuestoGrupos(SESION, "V55DADM"), "n38uidgrupo"));
    try
    {
      // Nothing was ever stored for this puesto, so mode 2 must throw SimulacionN38CacheException
      // instead of returning a document.
      cacheDisco.n38ItemPuestoGrupos(SESION, "V55NUNCAGUARDADO");
      fail("lo que nunca se guardo no puede venir de la cache");
    }
    catch (SimulacionN38CacheException e)
    {
      // esperado
    }
  }
}
