package n38.utils;

public abstract class SimulacionN38RecursoCallback{
	
	/** Bean con informacion de la sesion Xlnets */
	SimulacionN38SesionBean xlnetsSesionBean;
	
	/**
	 * Constructor
	 * 
	 * @param idSesion identificador de la sesion
	 */
	public SimulacionN38RecursoCallback(String idSesion){
		xlnetsSesionBean = SimulacionN38SesionBean.getInstance(idSesion);
	}
	
	/**
	 * @return el xlNetsSesionBean
	 */
	protected SimulacionN38SesionBean getXLNetsSesionBean(){
		return xlnetsSesionBean;
	}

	/**
	 * Metodo para obtener el tipo de recurso en la cache
	 */
	abstract String getCacheTipoRecursoXLNets();
	
	/**
	 * Metodo para obtener la cache donde se almacenan los recursos
	 */
	abstract String getCacheRecursoXLNets();
	
	/**
	 * Metodo para obtener el recurso resuelto desde XLNets
	 * 
	 * @return El recurso correspondiente, su resolucion depende de la implementacion
	 */
	abstract Object getRecursoXLNets();

}
