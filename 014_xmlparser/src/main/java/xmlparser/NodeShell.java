/*
 * Implements NodeInterface by forwarding each call to an XMLOperator obtained from the shared
 * XMLServer, so all navigation and editing state lives in that operator and not here. Each
 * constructor finds the operator in its own way: by name, creating the document on a miss; by name
 * only; or by reading an input stream under a given name. The class also offers calls beyond the
 * interface for indexed removal, push/pop navigation, counting tags, and saving and closing
 * documents through the server.
 */
package xmlparser;

import java.io.InputStream;

import org.w3c.dom.Node;

public class NodeShell implements NodeInterface
{
	private XMLOperator				theXML;	
	private XMLServer				theXMLServer;
	
	public NodeShell(String theDocument, String theMainNode)
		{

		theXMLServer 		= XMLServer.GetXMLServer();
		theXML 		= theXMLServer.GetDocument(theDocument);
		// A null result means the server holds no document under this name, so one is created from
		// theMainNode and fetched again. The final seek then positions the operator on that tag.
		if(theXML == null)
			{
			theXMLServer.CreateNewDocument(theDocument, theMainNode);
			theXML 		= theXMLServer.GetDocument(theDocument);
			}
		theXML.seekToSubTag(theMainNode);


		}

	public NodeShell(String theDocument)
		{
		theXMLServer 		= XMLServer.GetXMLServer();		
		// Nothing is created here. The document must already be held by the server, otherwise
		// theXML stays null and every forwarded call fails.
		theXML = theXMLServer.GetDocument(theDocument);
		}
		
	public NodeShell(InputStream theDocument, String theName)
		{
		theXMLServer = XMLServer.GetXMLServer();
		theXML = theXMLServer.GetDocument(theDocument, theName);
		}

	public boolean seekToSubTag(String TagName)
		{
		return(theXML.seekToSubTag(TagName));
		}

	public boolean seekToSubTag(String TagName, int TagNumber)
		{
		return(theXML.seekToSubTag(TagName, TagNumber));
		}

	public boolean seekToParentTag()
		{
		return(theXML.seekToParentTag());
		}


		
	public boolean addTag(String TagName)
		{
		return(theXML.addTag(TagName));		
		}

	public boolean addTagValue(String TagName, String TagValue)
		{
		return(theXML.addTagValue(TagName, TagValue));		
		}
		
	public boolean setTagValue(String TagName, String TagValue)
		{
		return(theXML.setTagValue(TagName, TagValue));		
		}

	public boolean removeTag(String TagName)
		{
		return(theXML.removeTag(TagName));		
		}
	
	public boolean removeTag(String TagName, int TagNumber)
		{
		return(theXML.removeTag(TagName, TagNumber));		
		}
	
	public String getAttribute(String Attribute)
		{
		return(theXML.getAttribute(Attribute));		
		}

	public boolean setAttribute(String Attribute, String Value)
		{
		return(theXML.setAttribute(Attribute, Value));		
		}

	public boolean removeAttribute(String Attribute)
		{
		return(theXML.removeAttribute(Attribute));		
		}

	public String getFirstTagValue()
		{
		return(theXML.getFirstTagValue());		
		}

	public String getTagValue(String TagName)
		{
		return(theXML.getTagValue(TagName));		
		}

	public String getTagValue(String TagName, int n)
		{
		return(theXML.getTagValue(TagName, n));		
		}
	
	public String getNextTagValue()
		{
		return(theXML.getNextTagValue());		
		}

	public boolean addComment(String Comment)
		{
		return(theXML.addComment(Comment));		
		}

	public String getFirstTagName()
		{
		return(theXML.getFirstTagName());		
		}
	
	public String getNextTagName()
		{
		return(theXML.getNextTagName());		
		}

	public String getValue()
		{
		return(theXML.getValue());		
		}

	public String getName()
		{
		return(theXML.getName());		
		}
	
	public boolean pushToSubTag(String TagName, int TagNumber)
		{
		return(theXML.pushToSubTag(TagName, TagNumber));
		}
	
	public boolean popToParentTag()
		{
		return(theXML.popToParentTag());
		}
		
	public boolean SaveDocument(String theName)
		{
		// Saving and closing go to the server by document name, not through theXML, so the name
		// passed need not be the one this shell was built on.
		return( XMLServer.GetXMLServer().StoreDocument(theName));
		}
	
	public int countTags(String TagName)
		{
		return(theXML.countTags(TagName));
		}
	
	public boolean seekToMainTag()
		{
		return(theXML.seekToMainTag());
		}
		
	public boolean CloseDocument(String theDocument)
		{
		return(theXMLServer.CloseDocument(theDocument));
		}
	
	public Node getNode()
		{
		return(theXML.getBaseNode());
		}	
	
}
