/*
 * Runs a fixed script against N38API with no checks on the results. It builds one API object from
 * a constant numeric string and calls n38ItemSesion once. It then calls n38ItemObtenerPuestos for
 * each of a fixed list of 24 position ids, and n38ItemPuestoGrupos for the same 24 ids in two
 * identical passes. Every result goes into the one Document variable and is overwritten by the
 * next call, so the run only drives the calls and whatever side effects they have.
 */
import n38c.exe.N38API;

import org.w3c.dom.Document;

public class N38Test {

	
	/**
	 * Command-line arguments are ignored; every id and the constructor string are hard-coded
	 * below.
	 */
	public static void main(String[] args)
	{
		N38API api = new N38API("1242907899647");
		// Called once, before any query, and its return value is not kept.
		api.n38ItemSesion();
		//obtenerPuestos
		Document puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CADM");
		// Each query string has the form key=value with the key n38uidpuesto; assigning over
		// puestos drops the previous Document.
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DADM");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CINS1");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CINS2");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CINS3");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DINS1");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DINS2");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DINS3");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CDIR");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CSEC");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DBAD");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55DGAD");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CDPRI");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55CSPRI");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5514069");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5513022");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5513020");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5515630");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5513432");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5510249");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V5512497");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55LADM");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55TUT");
		puestos = api.n38ItemObtenerPuestos("n38uidpuesto=V55TUPRI");
		
		//obtenerGrupos
		puestos = api.n38ItemPuestoGrupos("V55CADM");
		// Unlike the queries above, these calls take the bare id with no n38uidpuesto= prefix, for
		// the same 24 ids in the same order.
		puestos = api.n38ItemPuestoGrupos("V55DADM");
		puestos = api.n38ItemPuestoGrupos("V55CINS1");
		puestos = api.n38ItemPuestoGrupos("V55CINS2");
		puestos = api.n38ItemPuestoGrupos("V55CINS3");
		puestos = api.n38ItemPuestoGrupos("V55DINS1");
		puestos = api.n38ItemPuestoGrupos("V55DINS2");
		puestos = api.n38ItemPuestoGrupos("V55DINS3");
		puestos = api.n38ItemPuestoGrupos("V55CDIR");
		puestos = api.n38ItemPuestoGrupos("V55CSEC");
		puestos = api.n38ItemPuestoGrupos("V55DBAD");
		puestos = api.n38ItemPuestoGrupos("V55DGAD");
		puestos = api.n38ItemPuestoGrupos("V55CDPRI");
		puestos = api.n38ItemPuestoGrupos("V55CSPRI");
		puestos = api.n38ItemPuestoGrupos("V5514069");
		puestos = api.n38ItemPuestoGrupos("V5513022");
		puestos = api.n38ItemPuestoGrupos("V5513020");
		puestos = api.n38ItemPuestoGrupos("V5515630");
		puestos = api.n38ItemPuestoGrupos("V5513432");
		puestos = api.n38ItemPuestoGrupos("V5510249");
		puestos = api.n38ItemPuestoGrupos("V5512497");
		puestos = api.n38ItemPuestoGrupos("V55LADM");
		puestos = api.n38ItemPuestoGrupos("V55TUT");
		puestos = api.n38ItemPuestoGrupos("V55TUPRI");
		
		// Second identical pass over the 24 ids, so each group lookup is made twice; those results
		// are discarded as well.
		puestos = api.n38ItemPuestoGrupos("V55CADM");
		puestos = api.n38ItemPuestoGrupos("V55DADM");
		puestos = api.n38ItemPuestoGrupos("V55CINS1");
		puestos = api.n38ItemPuestoGrupos("V55CINS2");
		puestos = api.n38ItemPuestoGrupos("V55CINS3");
		puestos = api.n38ItemPuestoGrupos("V55DINS1");
		puestos = api.n38ItemPuestoGrupos("V55DINS2");
		puestos = api.n38ItemPuestoGrupos("V55DINS3");
		puestos = api.n38ItemPuestoGrupos("V55CDIR");
		puestos = api.n38ItemPuestoGrupos("V55CSEC");
		puestos = api.n38ItemPuestoGrupos("V55DBAD");
		puestos = api.n38ItemPuestoGrupos("V55DGAD");
		puestos = api.n38ItemPuestoGrupos("V55CDPRI");
		puestos = api.n38ItemPuestoGrupos("V55CSPRI");
		puestos = api.n38ItemPuestoGrupos("V5514069");
		puestos = api.n38ItemPuestoGrupos("V5513022");
		puestos = api.n38ItemPuestoGrupos("V5513020");
		puestos = api.n38ItemPuestoGrupos("V5515630");
		puestos = api.n38ItemPuestoGrupos("V5513432");
		puestos = api.n38ItemPuestoGrupos("V5510249");
		puestos = api.n38ItemPuestoGrupos("V5512497");
		puestos = api.n38ItemPuestoGrupos("V55LADM");
		puestos = api.n38ItemPuestoGrupos("V55TUT");
		// After this call puestos holds only the last group result, and main ends without reading
		// it.
		puestos = api.n38ItemPuestoGrupos("V55TUPRI");
	}
	
}
