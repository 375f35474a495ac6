/*
 * Serializes a DOM subtree as XML text to a stream, in windows-1251 (PrintNode) or UTF-8
 * (PrintNode__). Each two-argument entry writes its declaration, then hands off to the matching
 * recursive three-argument method. That method writes an element's start tag with escaped
 * attributes, a comment verbatim, or a trimmed and escaped text node, then recurses into every
 * child before closing the element. No line breaks or indentation are added and whitespace-only
 * text is dropped, so the output is one compact line.
 */
package xmlparser;

import java.io.DataOutputStream;
import java.io.OutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLFileEditor
{


// Escapes markup characters so text and attribute values can't break the written XML
	private static String			escapeXml(String value)
									{
									if(value == null)
										{
										return(null);
										}
									// The & must go first; if done later, the & inside &lt; would
									// become &amp;lt;. Apostrophes stay as they are because
									// attribute values are written in double quotes. Example:
									// a<b&c becomes a&lt;b&amp;c.
									return(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
									}

    public void						PrintNode(OutputStream os, Node theNode) throws Exception
        							{
											// Here and below, the bytes are encoded as windows-1251,
											// matching the declared charset.
											os.write(new String("<?xml version=\"1.0\" encoding=\"windows-1251\"?>").getBytes("windows-1251"));	        								
            						PrintNode(os, theNode, 0);        	    								
        							}

    public void						PrintNode__(DataOutputStream os, Node theNode) throws Exception
        							{
											// writeBytes keeps only the low byte of each char,
											// which is enough for this all-ASCII declaration.
											os.writeBytes(new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));	        								
            						PrintNode__(os, theNode, 0);        	    								
        							}
	
	
	public void						PrintNode__(DataOutputStream os, Node theNode, int level) throws Exception
        							{
									// Only element, comment and text nodes write output of their
									// own. Any other type, such as a Document node passed in as
									// the root, still has its children walked below.
									if(theNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        								{
            							os.write(new String("<".concat(String.valueOf(String.valueOf(theNode.getNodeName())))).getBytes("UTF-8"));	
										NamedNodeMap attribs = theNode.getAttributes();
										for(int i = 0;i < attribs.getLength(); i ++)
											{
											// Each attribute is written as a leading space, the
											// name, " = " and the escaped value in double quotes.
											// For example, id with value a<b gives id = "a&lt;b".
											os.write(new String(String.valueOf(String.valueOf((new StringBuffer(" ")).append(attribs.item(i).getNodeName()).append(" = \"").append(escapeXml(attribs.item(i).getNodeValue())).append("\"")))).getBytes("UTF-8"));
											}
            			
            							os.write(new String(">").getBytes("UTF-8"));            					
        								}
        							if(theNode.getNodeType() == org.w3c.dom.Node.COMMENT_NODE)
        								{
            							if(theNode.getNodeValue() != null)
        									{
											// Comment text goes out unescaped between <!-- and
											// -->.
											os.write(new String(
												String.valueOf((new StringBuffer("<!--").append(theNode.getNodeValue()).append("-->"))
																)).getBytes("UTF-8"));												
		        							}
        								}
        							if(theNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
        								{
										String theValue = null;
                        				try
                        					{
                                			theValue = theNode.getNodeValue();
                        					}
                    					catch (Exception e)
                        					{
                        					// If reading the value throws, the node is treated as
                        					// having no value and writes nothing.
                        					theValue = null;
		        	                		}
        	                			if(theValue != null)
        		            				{
            			        			// Trimming drops whitespace at both ends, so
            			        			// indentation between tags vanishes. A text node
            			        			// holding "  5 & 6 " is written as 5 &amp; 6.
            			        			if(theValue.trim().length() != 0)
                    			        		{
                            					os.write(new String(String.valueOf(String.valueOf(escapeXml(theValue.trim()))).concat("")).getBytes("UTF-8"));
												}	                            					            			
                    	            		} 
                        				else
                            				{
                                			os.write(new String("").getBytes("UTF-8"));
                            				} 
        								}
        							NodeList getNodeList = theNode.getChildNodes();
        							for(int i = 0; i < getNodeList.getLength(); i ++)
        								{
										if(getNodeList.item(i) == null)
											{
											System.out.println("PrintNode::(getNodeList.item(i) == null)");
											}
        								// Children are written in document order, each in full
        								// before the next, so nesting in the output follows the
        								// tree.
        								PrintNode__(os, getNodeList.item(i), level + 1);
        								}
        							if(theNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        								{
	            						// The end tag comes after all children. An element a with
	            						// attribute x=1 and text hi gives <a x = "1">hi</a>.
	            						os.write(new String(String.valueOf(String.valueOf((new StringBuffer("</").append(theNode.getNodeName()).append(">")))))
												.getBytes("UTF-8"));	
        								}
        							}	
	
	
// The main PrintNode(OutputStream o, Node theNode, int level) method
	
    public void						PrintNode(OutputStream os, Node theNode, int level) throws Exception
        							{
									// Same layout as PrintNode__, but the bytes use the
									// windows-1251 charset that PrintNode declares.
									if(theNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        								{
            							// getBytes with a named charset replaces characters that
            							// windows-1251 cannot encode, where the UTF-8 method can
            							// encode every character.
            							os.write(new String("<".concat(String.valueOf(String.valueOf(theNode.getNodeName())))).getBytes("windows-1251"));	
										NamedNodeMap attribs = theNode.getAttributes();
										for(int i = 0;i < attribs.getLength(); i ++)
											{
											os.write(new String(String.valueOf(String.valueOf((new StringBuffer(" ")).append(attribs.item(i).getNodeName()).append(" = \"").append(escapeXml(attribs.item(i).getNodeValue())).append("\"")))).getBytes("windows-1251"));
											}
            			
            							os.write(new String(">").getBytes());            					
        								}
        							if(theNode.getNodeType() == org.w3c.dom.Node.COMMENT_NODE)
        								{
            							if(theNode.getNodeValue() != null)
        									{
											os.write(new String(
												String.valueOf((new StringBuffer("<!--").append(theNode.getNodeValue()).append("-->"))
																)).getBytes("windows-1251"));												
		        							}
        								}
									if(theNode.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
        								{
										String theValue = null;
                        				try
                        					{
                                			theValue = theNode.getNodeValue();
                        					}
                    					catch (Exception e)
                        					{
                        					theValue = null;
		        	                		}
        	                			if(theValue != null)
        		            				{
            			        			if(theValue.trim().length() != 0)
                    			        		{
                            					os.write(new String(String.valueOf(String.valueOf(escapeXml(theValue.trim()))).concat("")).getBytes("windows-1251"));
												}	                            					            			
                    	            		} 
                        				else
                            				{
                                			os.write(new String("").getBytes());
                            				} 
        								}
									NodeList getNodeList = theNode.getChildNodes();
        							for(int i = 0; i < getNodeList.getLength(); i ++)
        								{
										if(getNodeList.item(i) == null)
											{
											System.out.println("PrintNode::(getNodeList.item(i) == null)");
											}
        								// Recursion stays within the windows-1251 method, so no
        								// part of the subtree is written as UTF-8.
        								PrintNode(os, getNodeList.item(i), level + 1);
        								}
        							if(theNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        								{
	            						os.write(new String(String.valueOf(String.valueOf((new StringBuffer("</").append(theNode.getNodeName()).append(">")))))
												.getBytes("windows-1251"));	
        								}
        							}									

	
	
	
	
}
