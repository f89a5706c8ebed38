/*
 * Runs N38API inside a Jetty servlet container, behind the N38FiltroValidacionCS filter, against a
 * local ServidorXLNets. A GET on /sesion passes through the filter to SesionServlet, which writes
 * n38ItemSesion() for the request as XML. pedir sends the request with optional cookies and
 * returns the body, or the status code. The tests pick the operating mode with the
 * simulacionN38modoOperacion cookie and check that the direct, proxy and disk-cache answers are
 * the same.
 */
package n38n.exe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;
import java.util.Scanner;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import n38.utils.SimulacionN38Handler;
import n38.utils.SimulacionN38XmlUtils;
import n38c.exe.N38API;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import xlnets.ServidorXLNets;

/**
 * <p>T&iacute;tulo: N38APIWebTest</p>
 * <p>Descripci&oacute;n: N38API desde una petici&oacute;n web, en un contenedor de servlets real con el filtro
 * N38FiltroValidacionCS, contra el sustituto del servidor XLNets</p>
 */
public class N38APIWebTest
{
  private static final String SESION = "1242907899647";

  private static HttpServer xlnets;

  private static Server jetty;

  /** Servlet de la aplicaci&oacute;n web: responde la sesi&oacute;n de N38API como XML */
  public static class SesionServlet extends HttpServlet
  {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
      try
      {
        response.setContentType("text/xml");
        // Any exception is wrapped in a ServletException, which the container answers with status
        // 500. pedir then returns that status as text.
        response.getWriter().write(SimulacionN38XmlUtils.fncObtenerStringDoc(new N38API(request).n38ItemSesion()));
      }
      catch (Exception e)
      {
        throw new ServletException(e);
      }
    }
  }

  @BeforeClass
  public static void arrancar() throws Exception
  {
    xlnets = ServidorXLNets.iniciar(0, "stubs/xlnets/datosXLNets.xml");
    jetty = new Server();
    // No port is set on the connector, so Jetty binds a free one, which pedir reads back with
    // getLocalPort.
    ServerConnector conector = new ServerConnector(jetty);
    conector.setHost("127.0.0.1");
    jetty.addConnector(conector);
    // SESSIONS gives the context HTTP session support for the filter and servlet.
    ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
    // The filter is mapped on every path for plain requests, so it runs before SesionServlet on
    // /sesion.
    contexto.addFilter(N38FiltroValidacionCS.class, "/*", EnumSet.of(DispatcherType.REQUEST));
    contexto.addServlet(new ServletHolder(new SesionServlet()), "/sesion");
    jetty.setHandler(contexto);
    jetty.start();
  }

  @AfterClass
  public static void parar() throws Exception
  {
    jetty.stop();
    xlnets.stop(0);
    System.clearProperty("n38.servidor");
  }

  @Before
  public void aplicacionSimulada()
  {
    System.setProperty("COD_APLICACION", "V55");
    System.setProperty("n38.servidor", "http://127.0.0.1:" + xlnets.getAddress().getPort());
  }

  /** Respuesta de la aplicaci&oacute;n web, o el c&oacute;digo de estado si no es 200 */
  private static String pedir(String consulta, String cookies) throws IOException
  {
    URL url = new URL("http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/sesion" + consulta);
    HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
    if (cookies != null)
    {
      conexion.setRequestProperty("Cookie", cookies);
    }
    // Any status other than 200 is returned as text, for example "500", so tests can compare it
    // like a body.
    if (conexion.getResponseCode() != 200)
    {
      return String.valueOf(conexion.getResponseCode());
    }
    InputStream entrada = conexion.getInputStream();
    // The \A delimiter makes the whole stream a single token.
    return new Scanner(entrada, "UTF-8").useDelimiter("\\A").next();
  }

  @Test
  public void modosDirectoProxyYCacheEnDisco() throws Exception
  {
    String directo = pedir("", "n38UidSesion=" + SESION);
    assertTrue(directo, directo.contains("<valor>" + SESION + "</valor>"));

    // el servidor solo se alcanza a traves del proxy
    System.setProperty("n38.servidor", "http://xlnets.invalid");
    // Names under .invalid never resolve, so the request only succeeds through the proxy set to
    // the local server's port. ServidorXLNets picks its answer by the last path segment, even for
    // absolute proxy URIs.
    SimulacionN38Handler.PROXY_HOST = "127.0.0.1";
    SimulacionN38Handler.PROXY_PORT = String.valueOf(xlnets.getAddress().getPort());
    assertEquals(directo, pedir("", "n38UidSesion=" + SESION + "; simulacionN38modoOperacion=1"));
    SimulacionN38Handler proxy = SimulacionN38Handler.getInstance(1);
    // Requesting mode 0 after mode 1 must leave the mode 1 handler kept in proxy working: its
    // token call still returns one elemento.
    SimulacionN38Handler.getInstance(0);
    assertEquals(1, proxy.n38ItemTokenAplicacion("V55").getElementsByTagName("elemento").getLength());

    // With the server stopped, mode 2 must answer the session from what the earlier requests
    // stored. A session never stored ends in 500.
    xlnets.stop(0);
    assertEquals(directo, pedir("", "n38UidSesion=" + SESION + "; simulacionN38modoOperacion=2"));
    assertEquals("500", pedir("", "n38UidSesion=NUNCAGUARDADA; simulacionN38modoOperacion=2"));
    // The restart takes a new free port, which aplicacionSimulada copies into n38.servidor before
    // the next test.
    xlnets = ServidorXLNets.iniciar(0, "stubs/xlnets/datosXLNets.xml");
  }

  @Test
  public void sesionDelParametroXLNetsIdSesion() throws Exception
  {
    // The session arrives as the XLNetsIdSesion query parameter, with no cookie.
    String respuesta = pedir("?XLNetsIdSesion=" + SESION, null);
    assertTrue(respuesta, respuesta.contains("<valor>" + SESION + "</valor>"));
  }

  @Test
  public void aplicacionNoSimuladaConLogon() throws Exception
  {
    System.setProperty("COD_APLICACION", "X99");
    String respuesta = pedir("?logon=1", null);
    // For X99 with logon=1, the body must end with an empty n38 element.
    assertTrue(respuesta, respuesta.endsWith("<n38/>"));
  }
}
