/*
 * Bundles a DOM Document with a name, a chosen root Element and a keep-on-exit flag, and is what
 * DocumentContainer stores. Equality depends only on the name, so two records for different
 * documents with the same name count as equal. Every constructor with arguments goes through the
 * four-argument SetProperties. It fills in the document's own root element when none is given, and
 * the shorter forms default the flag to true.
 */
package xmlparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentProperties
{
	protected	Document					keepDocument;
	protected	String						keepName;
	protected	Element						keepMainElement;
	/**
	 * Read and written through the two KeepOnExit overloads; true unless a caller passes false.
	 */
	protected	boolean						keepDocumentOnExit;


	public		boolean						equals(Object otherOb) 
											{
                     						if(otherOb == this) 
                     							{
                        						return true;
                     							}
                  							if(!(otherOb instanceof DocumentProperties)) 
                     							{
                        						return false;
                     							}
                  							DocumentProperties other = (DocumentProperties)otherOb;
                  							// test whether other name field is "equal to" this field
                  							return((keepName.equals(other.keepName)) ? true : false);
                             				}
	
	
	
	
	public		void						SetDocument(Document theDoc)
											{
											keepDocument = theDoc;		
											}
	
	
	public		Document					GetDocument()
											{
											return(keepDocument);
											}
	
	
	
	
	public		void						SetName(String theName)
											{
											keepName = theName;		
											}
	
		
	
	public		Element						GetRootElement()
											{
											return(keepMainElement);
											}
	
	
	
	public		void						SetRootElement(Element theElement)
											{
											keepMainElement = theElement;		
											}
	
	
	
	
	public		String						GetName()
											{
											return(keepName);
											}
	
	
	
	
	public		void						KeepOnExit(boolean Exit)
											{
											keepDocumentOnExit = Exit;		
											}
	
	
	public		boolean						KeepOnExit()
											{
											return(keepDocumentOnExit);
											}
	
	

	public		void						SetProperties(String Name, Document theDoc, Element theMainElement, boolean KeepDocOnExit)
											{
											KeepOnExit(KeepDocOnExit);
											SetName(Name);	
											SetDocument(theDoc);												
											// A null element falls back to
											// theDoc.getDocumentElement(), so the two-argument
											// constructor roots the record at the document
											// element. In that case theDoc must not be null.
											if(theMainElement != null)
												{												
												SetRootElement(theMainElement);
												}										
											else
												{
												SetRootElement(theDoc.getDocumentElement());
												}
											}
	
	
	public		void						SetProperties(String Name, Document theDoc, Element theMainElement)
											{
											// The three-argument form keeps the document on exit
											// by default.
											SetProperties(Name, theDoc, theMainElement, true);
											}
	
	
	
	
											
	public									DocumentProperties()
											{
											// The no-argument form leaves name, document and root
											// unset, so the record needs SetProperties before
											// equals or a name lookup can use its name.
											SetName(null);
											SetDocument(null);
											SetRootElement(null);
											KeepOnExit(true);
											}
	
	
	
											
	public									DocumentProperties(String Name, Document theDoc, Element theMainElement, boolean SaveTheElementOnExit)
											{
											SetProperties(Name, theDoc, theMainElement, SaveTheElementOnExit);
											}
											
											
	public									DocumentProperties(String Name, Document theDoc, Element theMainElement)
											{
											SetProperties(Name, theDoc, theMainElement);
											}
										

	public									DocumentProperties(String Name, Document theDoc)
											{
											SetProperties(Name, theDoc, null);
											}
										
									
	
}
