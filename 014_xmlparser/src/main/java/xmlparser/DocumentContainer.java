/*
 * Keeps a list of DocumentProperties records, each identified by its name, and supports lookup,
 * add and remove either by record or by name. addElement is the only method here that adds, and it
 * accepts only DocumentProperties that are not equal to a stored one, which is why the name lookup
 * can cast every element. findFirstDocumentName and findNextDocumentName share the findNumber
 * cursor, so a walk must start with findFirstDocumentName. Adding or removing records during a
 * walk shifts which names the following calls return.
 */
package xmlparser;

import java.util.Vector;

/*
* public String findFirstDocumentName();
* public String findNextDocumentName();
							Those two allow you to
							move from document to document....
							You need only to add or remove documents

*/



public class DocumentContainer
{	
	
//Find element and check is exists...
	public		int					findElement(Object theObject)
									{
									// Linear scan that returns the index of the first stored
									// element whose class matches by name and which equals
									// theObject, or -1. For DocumentProperties, equality means the
									// same name, so a fresh record with a stored name is found
									// too.
									for(int i = 0; i < keepVector.size(); i ++)
										{
										if((keepVector.get(i)).getClass().getName() == 
											theObject.getClass().getName())
											{
											//And now find for equals
											if((keepVector.get(i)).equals(theObject))
												{
												//find him!
												return(i);
												}
											}
										}
									//Can't find him... so..																	
									return(-1);									
									}
	
	
	public		boolean				existsElement(Object theObject)
									{
									if(findElement(theObject) == -1)
										{
										return(false);
										}
									return(true);									
									}									
									
	
//The same but for string parameter
	public		int					findElement(String theObject)
									{
									DocumentProperties   theDP;									
									for(int i = 0; i < keepVector.size(); i ++)
										{
										// The cast holds because addElement stores nothing but
										// DocumentProperties; -1 means no record carries this
										// name.
										theDP = (DocumentProperties)keepVector.elementAt(i);
										if(theDP.GetName().equals(theObject))
											{
											//find him!
											return(i);
											}
										}									
									//Can't find him... so..																	
									return(-1);									
									}
	
	
	public		boolean				existsElement(String theObject)
									{
									if(findElement(theObject) == -1)
										{
										return(false);
										}
									return(true);									
									}								
//Add...									
	public		boolean				addElement(Object theObject)
									{
									if(theObject instanceof DocumentProperties)
										{
										// Rejecting equal records keeps names unique among records
										// added here, so a name lookup or removal hits at most one
										// record. A non-DocumentProperties argument or a duplicate
										// returns false.
										if(existsElement(theObject) == false)
											{
											keepVector.addElement(theObject);
											return(true);
											}
										}
									return(false);									
									}
									
	
//Remove...									
	public		boolean				removeElement(Object theObject)
									{
									int pos;	
									pos = findElement(theObject);										
									if(pos != -1)
										{
										keepVector.removeElementAt(pos);
										return(true);
										}
									return(false);									
									}
	
	
//Remove String...										
	public		boolean				removeElement(String theName)
									{
									int pos;
									pos = findElement(theName);										
									if(pos != -1)
										{
										keepVector.removeElementAt(pos);
										return(true);
										}
									return(false);		
									}									
									
	
//Get Element and total Elements number									
	public		DocumentProperties	GetElement(int DocNumber)
									{
									// Out-of-range indexes, negatives included, yield null instead
									// of an exception.
									if((DocNumber >= keepVector.size()) || (DocNumber < 0))
										{
										return(null);
										}
									return((DocumentProperties)keepVector.get(DocNumber));
									}
								
									
	public		int					GetTotalDocumentsNumber()
									{
									return(keepVector.size());
									}
	
	
									

									
									
		
	protected	Vector				keepVector = new Vector();
	protected	int					findNumber = 0;

	public		String				findFirstDocumentName()
									{
									findNumber = 0;
									return(findNextDocumentName());
									}	
	
	public		String				findNextDocumentName()
									{
									if(findNumber >= GetTotalDocumentsNumber())
										{
										return(null);
										}
									// The post-increment advances the cursor. With three records,
									// findFirstDocumentName returns the name at 0, the next two
									// calls return those at 1 and 2, and a fourth call returns
									// null.
									return(GetElement(findNumber++).GetName());								
									}								
									
	
}
