/*
 * Holds a set of simulated session values and renders them as one cookie-style string. getInstance
 * is the only way in from outside and sets the session UID. The other values start with defaults
 * that setters can replace before getSesionCokies is called.
 */
package n38.utils;

public class SimulacionN38SesionBean 
{
	private String jSesionId;
  	
	private String n38UidSesion;

  	private String n38DominioUid = "D0_Intranet20";

  	/**
  	 * Used as a prefix: getSesionCokies appends n38UidSesion to it, so with UID "abc" the cookie
  	 * value becomes "desarrollo-produccion-abc".
  	 */
  	private String n38UidSesionGlobal = "desarrollo-produccion-";

  	private String n38UidSistemasXLNetS = "desarrollo-produccion";
  
  /**
   * Both constructors are private, so callers must go through getInstance.
   */
  private SimulacionN38SesionBean() 
  {
  	// nothing
  }
  
  /**
   * @param sesionUsuarioXLNets
   */
  private SimulacionN38SesionBean(String sesionUsuarioXLNets) 
  {
  	n38UidSesion =  sesionUsuarioXLNets;
  }  

	public String getJSesionId() {
		return jSesionId;
	}

	public void setJSesionId(String sesionId) {
		jSesionId = sesionId;
	}
  
	public String getN38UidSesion() 
	{
		return n38UidSesion;
	}
	
	public void setN38UidSesion(String uidSesion) 
	{
		this.n38UidSesion = uidSesion;
	}	
    
	public String getN38DominioUid() 
	{
		return n38DominioUid;
	}	
    
	public void setN38DominioUid(String dominioUid) 
	{
		n38DominioUid = dominioUid;
	}
	
	public String getN38UidSesionGlobal() 
	{
		return n38UidSesionGlobal;
	}	
    
	public void setN38UidSesionGlobal(String uidSesionGlobal) 
	{
		n38UidSesionGlobal = uidSesionGlobal;
	}	
			
	public String getN38UidSistemasXLNetS() {
		return n38UidSistemasXLNetS;
	}

	public void setN38UidSistemasXLNetS(String uidSistemasXLNetS) {
		n38UidSistemasXLNetS = uidSistemasXLNetS;
	}
    
  /**
   * Builds four name=value pairs joined by "; " with no trailing separator; StringBuffer writes a
   * null field as the text "null".
   */
  public String getSesionCokies()
  {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("n38UidSesion") .append("=").append( n38UidSesion).append("; ");
    stringBuffer.append("n38DominioUid").append("=").append( n38DominioUid).append("; ");
    stringBuffer.append("n38UidSesionGlobal").append("=").append( n38UidSesionGlobal).append( n38UidSesion).append("; ");
    stringBuffer.append("n38UidSistemasXLNetS").append("=").append( n38UidSistemasXLNetS);
    
    return stringBuffer.toString();
  }
  
/**
   * Metodo de construccion getInstance
   *
   * @param sesionUsuarioXLNets  Valor de la sesion de XLNets a usar
   * @return SimulacionN38SesionBean
   */
  public static SimulacionN38SesionBean getInstance(String sesionUsuarioXLNets) {
  	// Each call returns a new, independent instance.
  	return new SimulacionN38SesionBean(sesionUsuarioXLNets);
  }  
}
