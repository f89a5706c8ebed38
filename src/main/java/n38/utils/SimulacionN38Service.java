/*
 * Resolves N38 session, security, group, post and person lookups, serving each from a disk cache
 * or from SimulacionN38Handler depending on the instance's access mode. Each n38Item method builds
 * an anonymous SimulacionN38RecursoCallback that supplies a cache type, a cache key and a live
 * fetch. obtenerRecursoXLNets is the single routing point: it reads from the disk cache, or it
 * fetches and writes the result back to the cache. The cache key is the type and key pair, so the
 * same parameter under different types never collides.
 */
package n38.utils;

import org.w3c.dom.Document;

/**
 * <p>T&iacute;tulo: SimulacionN38Service</p>
 * <p>Descripci&oacute;n: Servicios adicionales para N38c</p>
 */
public class SimulacionN38Service
{
	// acceso a datos normal a SERVICIO con N38, 
	//    sin proxy transparente
	public static int MODO_NORMAL = 0;
	//    con proxy transparente
	public static int MODO_PROXY = 1;
	//    con cache
	public static int MODO_CACHE_DISCO = 2;	
	
	/**
	 * Shared instance handed out by the no-argument getInstance; getInstance(int) never touches
	 * it.
	 */
	private static SimulacionN38Service instancia;
	
	/**
	 * Read by obtenerRecursoXLNets and passed on to SimulacionN38Handler.getInstance by every
	 * callback, so one value steers both the cache choice and the handler.
	 */
	private int modoAccesoDatos;
	
	public static SimulacionN38Service getInstance()
	{
		if (instancia == null)
		{
			instancia = new SimulacionN38Service();
		}	
		
		// Runs on every call, not only on creation, so the shared instance always comes back in
		// MODO_NORMAL.
		instancia.modoAccesoDatos = MODO_NORMAL;
		return instancia;
	}
	
	public static SimulacionN38Service getInstance(int modoAccesoDatos)
	{
		// instancia propia: el modo de un llamador no cambia el de otro
		SimulacionN38Service servicio = new SimulacionN38Service();
		
		// A new object on every call, so two callers with different modes each keep their own
		// setting.
		servicio.modoAccesoDatos = modoAccesoDatos;
		return servicio;
	}	

	/**
     * Constructor de la clase.
     */
    private SimulacionN38Service()
    {
        // No hacemos nada
 	}
    
	public Document n38ItemSesion(final String idSesion)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				// The cache key is the session bean's UID rather than the idSesion argument, so
				// the cached session XML is tied to whatever UID that bean holds.
				return getXLNetsSesionBean().getN38UidSesion();
			}

			String getCacheTipoRecursoXLNets()
			{
				return "xmlSesion";
			}
			
			Object getRecursoXLNets()
			{
				return SimulacionN38Handler.getInstance(modoAccesoDatos).getXMLSesion(getXLNetsSesionBean());
			}
		});
	}
	
	public Document n38ItemSeguridad(final String idSesion, final String itemSeguridad)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				return itemSeguridad;
			}

			String getCacheTipoRecursoXLNets()
			{
				return "itemSeguridad";
			}
			
			Object getRecursoXLNets()
			{
				// The cache key is the item string alone, so one user's cached answer for an item
				// is the one replayed for that item in cache mode.
				return SimulacionN38Handler.getInstance(modoAccesoDatos).getItemSeguridad(getXLNetsSesionBean(), itemSeguridad);
			}
		});
	}
	
	public Document n38ItemGrupoPuestos(final String idSesion, final String parametro)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				return parametro;
			}

			String getCacheTipoRecursoXLNets()
			{
				return "grupoPuestos";
			}
			
			Object getRecursoXLNets()
			{
				return SimulacionN38Handler.getInstance(modoAccesoDatos).n38ItemGrupoPuestos(getXLNetsSesionBean(), parametro);
			}
		});
	}	
	
	public Document n38ItemPuestoGrupos(final String idSesion, final String parametro)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				return parametro;
			}

			String getCacheTipoRecursoXLNets()
			{
				return "puestoGrupos";
			}
			
			Object getRecursoXLNets()
			{
				return SimulacionN38Handler.getInstance(modoAccesoDatos).n38ItemPuestoGrupos(getXLNetsSesionBean(), parametro);
			}
		});
	}	

	public Document n38ItemObtenerPuestos(final String idSesion, final String parametro)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				return parametro;
			}

			String getCacheTipoRecursoXLNets()
			{
				return "obtenerPuestos";
			}
			
			Object getRecursoXLNets()
			{
				return SimulacionN38Handler.getInstance(modoAccesoDatos).n38ItemObtenerPuestos(getXLNetsSesionBean(), parametro);
			}
		});
	}
	
	public Document n38ItemObtenerPersonas(final String idSesion, final String parametro)
	{
		return (Document)obtenerRecursoXLNets(new SimulacionN38RecursoCallback(idSesion) 
		{
			String getCacheRecursoXLNets()
			{
				return parametro;
			}

			String getCacheTipoRecursoXLNets()
			{
				return "obtenerPersonas";
			}
			
			Object getRecursoXLNets()
			{
				return SimulacionN38Handler.getInstance(modoAccesoDatos).n38ItemObtenerPersonas(getXLNetsSesionBean(), parametro);
			}
		});
	}

	
	public Object obtenerRecursoXLNets(SimulacionN38RecursoCallback n38RecursoCallback)
	{
		switch (modoAccesoDatos)
		{
			// The literal matches MODO_CACHE_DISCO; for example, n38ItemGrupoPuestos(id, "X") in
			// mode 2 calls getFromDisk("grupoPuestos", "X") and the handler is not called.
			case 2:
			{ // from cache
				  return SimulacionN38Cache.getInstance().getFromDisk(
						n38RecursoCallback.getCacheTipoRecursoXLNets(), 
						n38RecursoCallback.getCacheRecursoXLNets());						
			}

			// MODO_NORMAL, MODO_PROXY and any unknown mode value all take this path.
			default:
			{ // from server Normal/proxy
				// metemos en cache y devolvemos respuesta original
				Object obj = n38RecursoCallback.getRecursoXLNets();
				// The store happens after the fetch and uses the same object that is returned, so
				// a later cache-mode read replays exactly this answer.
				SimulacionN38Cache.getInstance().addToDisk(
						n38RecursoCallback.getCacheTipoRecursoXLNets(), 
						n38RecursoCallback.getCacheRecursoXLNets(), 
						obj);						
				// se devuelve...
				return obj;
			}
		}		
	}
}
