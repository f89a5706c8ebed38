package n38.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import n38.utils.exception.SimulacionN38XmlUtilsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <p>Title: Simulación N38XmlUtils</p>
 * <p>Description: Utilidades XML de la simulación de N38</p>
 */
public class SimulacionN38XmlUtils {

	private static final Log log = LogFactory.getLog(SimulacionN38XmlUtils.class);

	private SimulacionN38XmlUtils() {
		// prevenir instanciaciones
	}

	/**
	 * Crea un documento XML a partir de un InputStream
	 * 
	 * @param inputStream contenido del documento
	 * @return el documento, o null si no se ha podido interpretar
	 */
	public static Document fncCrearDoc(InputStream inputStream) {
		return fncCrearDoc(new InputSource(inputStream));
	}

	/**
	 * Crea un documento XML a partir de un String
	 * 
	 * @param xml contenido del documento
	 * @return el documento, o null si no se ha podido interpretar
	 */
	public static Document fncCrearDoc(String xml) {
		// A null string throws NullPointerException here, before the try in the private overload,
		// so it is not turned into null.
		return fncCrearDoc(new InputSource(new StringReader(xml)));
	}

	/**
	 * Both public overloads use this method. Any parse or configuration failure is logged and
	 * returned as null, so callers check for null instead of catching. A new default factory is
	 * built on each call, so the parser is not namespace-aware.
	 */
	private static Document fncCrearDoc(InputSource inputSource) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
		} catch (Exception e) {
			log.error("No se ha podido interpretar el XML", e);
			return null;
		}
	}

	/**
	 * Obtiene el texto de un documento XML
	 * 
	 * @param doc documento
	 * @return el texto del documento
	 * @throws TransformerException si no se ha podido escribir
	 */
	public static String fncObtenerStringDoc(Document doc) throws TransformerException {
		StringWriter writer = new StringWriter();
		// The default identity transformer writes an XML declaration and does not indent.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Escribe un documento XML en un fichero, creando la carpeta si no existe
	 * 
	 * @param doc documento
	 * @param ruta ruta del fichero
	 * @throws SimulacionN38XmlUtilsException si no se ha podido escribir
	 */
	public static void writeXmlFile(Document doc, String ruta) {
		File fichero = new File(ruta);
		// getParentFile is null for a bare file name, which is then written to the working
		// directory. The result of mkdirs is ignored, so a folder that can't be created shows up
		// as the FileOutputStream failure below.
		if (fichero.getParentFile() != null) {
			fichero.getParentFile().mkdirs();
		}
		try {
			OutputStream outputStream = new FileOutputStream(fichero);
			try {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(outputStream));
			} finally {
				// Closed in finally so the file handle is released even when the transform fails.
				outputStream.close();
			}
		} catch (Exception e) {
			// The method declares no throws, so every failure, including close, reaches the caller
			// as this exception.
			throw new SimulacionN38XmlUtilsException("No se ha podido escribir el XML en " + ruta, e);
		}
	}

	/**
	 * Selecciona los nodos de un XML que cumplen una expresión XPath
	 * 
	 * @param xml texto del documento
	 * @param xpath expresión XPath
	 * @return la lista de nodos
	 * @throws TransformerException si la expresión no es válida o no se ha podido interpretar el XML
	 */
	public static NodeList selectNodeList(String xml, String xpath) throws TransformerException {
		Document doc = fncCrearDoc(xml);
		// Turns the null that fncCrearDoc returns for unparseable XML into the declared exception
		// type.
		if (doc == null) {
			throw new TransformerException("No se ha podido interpretar el XML");
		}
		return XPathAPI.selectNodeList(doc, xpath);
	}
}
