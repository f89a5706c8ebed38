/*
 * Servlet filter that passes every request and response unchanged to the rest of the chain, with
 * no validation of its own. It only keeps the FilterConfig handed over by the container.
 */
package n38n.exe;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class N38FiltroValidacionCS implements Filter {
  private FilterConfig filterConfig = null;

  public N38FiltroValidacionCS() {
  }

  public void doFilter(ServletRequest req, ServletResponse resp,
      FilterChain chain) throws IOException, ServletException {
    // el filtro continua con su camino
    chain.doFilter(req, resp);
  }

  public void init(FilterConfig filterConfig) {
    this.filterConfig = filterConfig;
  }

  public void destroy() {
    // Clearing the config here makes getFilterConfig return null once the filter is taken out of
    // service.
    this.filterConfig = null;
  }

  public FilterConfig getFilterConfig() {
    return filterConfig;
  }

  public void setFilterConfig(FilterConfig filterConfig) {
    this.filterConfig = filterConfig;
  }
}
