/*
 * Keeps one shared store of parsed XML documents looked up by name and hands out XMLOperator
 * cursors on their roots. GetXMLServer builds the shared parser and store on first use. Documents
 * are opened from a file path or a stream, or created empty, and GetDocument opens a file on
 * demand when the name is not yet stored. StoreDocument writes a document to a temporary file next
 * to the target and then swaps it in, and SaveAllDocuments does this for each stored document
 * flagged by KeepOnExit.
 */
package xmlparser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLServer {

  private static DocumentBuilderFactory dFactory;
  private static DocumentBuilder dBuilder;

  /**
   * Last issued id; -1 means the generator is not set up, and GetNextId then keeps returning 0.
   */
  private int id = -1;

  private static XMLServer theXMLServer = null;
  private static DocumentContainer XMLStore = null;

  /**
   * The class-level lock makes the lazy setup run once. If the builder cannot be created, null is
   * returned and nothing is cached, so a later call tries again. Entity features the parser does
   * not support are skipped silently.
   */
  public synchronized static XMLServer GetXMLServer(){
    if (theXMLServer == null){
      try {
        dFactory = DocumentBuilderFactory.newInstance();
        // keep external entities from being resolved, where the parser supports it
        try {
          dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception fe){
        }
        dBuilder = dFactory.newDocumentBuilder();
      } catch (Exception e){
        return null;
      }
      XMLStore = new DocumentContainer();
      theXMLServer = new XMLServer();
    }
    return theXMLServer;
  }

  /**
   * Fails when the name is already stored. The root element is created but handed to
   * DocumentProperties along with the document rather than appended here.
   */
  public boolean CreateNewDocument(String DocumentName, String RootElement){
    if (XMLStore.existsElement(DocumentName)) return false;
    try {
      Document newDoc = dBuilder.newDocument();
      Element newEl = newDoc.createElement(RootElement);
      DocumentProperties DocProp = new DocumentProperties(DocumentName, newDoc, newEl);
      XMLStore.addElement(DocProp);
      return true;
    } catch (Exception e){
      return false;
    }
  }

  /**
   * The name doubles as the file path, and a name already stored returns true without reading the
   * file again.
   */
  public boolean OpenDocument(String DocumentName){
    if (XMLStore.existsElement(DocumentName)) return true;
    try {
      Document theDoc = dBuilder.parse(new File(DocumentName));
      DocumentProperties DocProp = new DocumentProperties(DocumentName, theDoc);
      XMLStore.addElement(DocProp);
    } catch (Exception ex) {
      System.out.println(ex.toString());
      return false;
    }
    return true;
  }

  /**
   * Unlike the path version, this always parses the stream.
   */
  public boolean OpenDocument(InputStream DocumentName, String theName){
    try {
      Document theDoc = dBuilder.parse(DocumentName);
      DocumentProperties DocProp = new DocumentProperties(theName, theDoc);
      // The stream's content replaces a document still open under the same name.
      XMLStore.removeElement(theName);
      XMLStore.addElement(DocProp);
    } catch (Exception ex) {
      System.out.println(ex.toString());
      return false;
    }
    return true;
  }

  public XMLOperator GetDocument(String DocumentName){
    if (!XMLStore.existsElement(DocumentName) && !OpenDocument(DocumentName)) return null;
    DocumentProperties theDP = XMLStore.GetElement(XMLStore.findElement(DocumentName));
    return new XMLOperator(theDP.GetRootElement());
  }

  /**
   * When theName is already stored the stream is not read at all, and the stored document is used.
   */
  public XMLOperator GetDocument(InputStream DocumentName, String theName){
    if (!XMLStore.existsElement(theName) && !OpenDocument(DocumentName, theName)) return null;
    DocumentProperties theDP = XMLStore.GetElement(XMLStore.findElement(theName));
    return new XMLOperator(theDP.GetRootElement());
  }

  /**
   * When the target file is readable, the output goes to a name with underscores appended and is
   * then swapped in. With a.xml present and a.xml_ absent, it writes a.xml_, deletes a.xml and
   * renames a.xml_ to a.xml. A name that can be neither found nor opened gives a null cursor,
   * which fails inside the try and returns false.
   */
  public boolean StoreDocument(String DocumentName){
    XMLFileEditor xmlFE = new XMLFileEditor();
    XMLOperator xmlOperator = GetDocument(DocumentName);
    String tempName = buildTempName(DocumentName);
    File theFile;
    theFile = new File(tempName);
    DataOutputStream sw = null;
    try {
      sw = new DataOutputStream(new FileOutputStream(theFile));
      xmlFE.PrintNode__(sw, xmlOperator.getBaseNode());
      sw.close();
      if (!tempName.equals(DocumentName)){
        File theFile2 = new File(DocumentName);
        theFile2.delete();
        theFile.renameTo(theFile2);
      }
    } catch (Exception e) {
      try {
        if (sw != null) sw.close();
      } catch (Exception ee){
      }
      try {
        theFile.delete();
      } catch (Exception ee){
      }
      System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
      try {
        xmlFE.PrintNode(System.out, xmlOperator.getBaseNode());
      } catch (Exception ee){
      }
      System.out.println(e.toString());
      System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
      return false;
    }
    return true;
  }

  public boolean CloseDocument(String DocumentName){
    return XMLStore.removeElement(DocumentName);
  }

  public void SaveAllDocuments(){
    for (int TotalXMLs = 0;TotalXMLs < XMLStore.GetTotalDocumentsNumber();TotalXMLs++){
      if (XMLStore.GetElement(TotalXMLs).KeepOnExit()){
        StoreDocument(XMLStore.GetElement(TotalXMLs).GetName());
      }
    }
  }

  public void initIdGenerator(int firstId){
    id = firstId;
  }

  /**
   * Ids step by 1000 before being returned, so after initIdGenerator(5) the calls return 1005,
   * 2005 and 3005.
   */
  public int GetNextId(){
    int result = 0;
    if (id == -1) {
      result = 0;
    } else {
      id += 1000;
      result = id;
    }
    return result;
  }

  public int GetActiveDocuments(){
      return XMLStore.GetTotalDocumentsNumber();
  }

  public String GetFirstDocumentName(){
      return XMLStore.findFirstDocumentName();
  }

  public String GetNextDocumentName(){
      return XMLStore.findNextDocumentName();
  }

  private XMLServer() {
  }

  /**
   * Saves the flagged documents when the collector finalizes the instance, then waits on one read
   * from standard input.
   */
  protected void finalize() throws Throwable{
    SaveAllDocuments();
    super.finalize();
    try {
      System.in.read();
    } catch (Exception e) {
    }
  }

  /**
   * The loop ends at the first name whose file is missing or unreadable. An absent target is
   * therefore its own temporary name, and StoreDocument writes to it directly.
   */
  private String buildTempName(String theName){
    File ff;
    String theResult = theName;
    try {
      while (true){
        ff = new File(theResult);
        if (!ff.canRead()) return theResult;
        theResult += "_";
      }
    } catch (Exception e){
    }
    return theResult;
  }

}
