/*
 * Wraps a W3C DOM node as a movable cursor for reading and editing XML. The seek and push/pop
 * methods move the cursor among elements, while the get, set, add and remove methods act on the
 * cursor's own text and attributes or on its direct child elements, picked by name and a 1-based
 * position. The last search name and positions are kept in fields so that next and previous calls
 * continue from them, and seeking resets them. pushToSubTag saves a copy of the cursor on a stack
 * that popToParentTag takes back, so the two calls must be paired.
 */
package xmlparser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Cloneable is implemented for clone, which builds the copy through the constructor rather than
 * through Object.clone.
 */
public class XMLOperator implements Cloneable {

    /**
     * Current cursor position; the guarded methods need it to be an element and work on it or on
     * its direct children.
     */
    private Node usedNode;

    // Next variables are needed for getTagValue(String) and getNextTagName type of actions
    private String SearchTag;
    /**
     * Position of the last match asked for by getTagNode or getTagValue; the next and previous
     * calls step it by one from there.
     */
    private int NumberOfFoundTag;
    /**
     * Position of the last child element read by getTagName, kept apart from SearchTag so name
     * walks and tag searches do not disturb each other.
     */
    private int NameSearchNo;

    // Pushed XMLOperators stack
    private Vector thisStack;

    /**
     * Guard used by most public methods: a null cursor or a non-element node, such as the Document
     * reached from the root by seekToParentTag, makes the caller return false, null or -1 instead
     * of throwing.
     */
    private boolean CheckIsClassGood(){
      if (usedNode == null) return false;
      if (usedNode.getNodeType() != Node.ELEMENT_NODE) return false;
      return true;
    }

    /**
     * After a reset, getNextTagNode asks for position 2 of the empty name, and since the empty
     * name matches any element this is the second child element.
     */
    private void ClearSearch(){
      NameSearchNo = 1;
      NumberOfFoundTag = 1;
      SearchTag = "";
    }

    public XMLOperator(){
      usedNode = null;
      ClearSearch();
      thisStack = new Vector();
    }

    public XMLOperator(Node theNode){
      usedNode = theNode;
      ClearSearch();
      thisStack = new Vector();
    }

    /**
     * Accepts any node without a type check; the push stack is left as it is.
     */
    public void setBaseNode(Node baseNode){
      usedNode = baseNode;
      ClearSearch();
    }

    public Node getBaseNode(){
      return usedNode;
    }

    /**
     * Throws NullPointerException when no base node is set, and DOM returns null here when the
     * cursor is on a Document node.
     */
    public Document getBaseDoc(){
      return usedNode.getOwnerDocument();
    }

    /**
     * On success the cursor moves into the first matching child and the search state is cleared;
     * on failure the cursor stays where it was.
     */
    public boolean seekToSubTag(String TagName){
      if(!CheckIsClassGood()) return false;
      Node searchNode = getTagNode(TagName);
      if (searchNode == null) return false;
      usedNode = searchNode;
      ClearSearch();
      return true;
    }

    /**
     * The position follows getTagNode, so TagNumber 0 moves into the last matching child.
     */
    public boolean seekToSubTag(String TagName, int TagNumber){
      if(!CheckIsClassGood()) return false;
      Node searchNode = getTagNode(TagName, TagNumber);
      if (searchNode == null) return false;
      usedNode = searchNode;
      ClearSearch();
      return true;
    }

    /**
     * From the root element the parent is the Document node, which fails the guard, so every
     * guarded method, seekToMainTag included, then returns false or null until setBaseNode is
     * called.
     */
    public boolean seekToParentTag(){
      if(!CheckIsClassGood()) return false;
      Node searchNode = usedNode.getParentNode();
      if (searchNode == null) return false;
      usedNode = searchNode;
      ClearSearch();
      return true;
    }

    /**
     * Only works while the cursor is still on an element, and then jumps to the root element of
     * its document.
     */
    public boolean seekToMainTag(){
      if(!CheckIsClassGood()) return false;
      Node searchNode = usedNode.getOwnerDocument().getDocumentElement();
      if (searchNode == null) return false;
      usedNode = searchNode;
      ClearSearch();
      return true;
    }

    /**
     * Only the first text or CDATA child of the cursor is read, so a leading whitespace-only text
     * node is returned rather than later text; an element with no such child gives null.
     */
    public String getValue(){
      if(!CheckIsClassGood()) return null;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.TEXT_NODE){
          return getNodeList.item(nNode).getNodeValue();
        }
        if (getNodeList.item(nNode).getNodeType() == Node.CDATA_SECTION_NODE){
          return getNodeList.item(nNode).getNodeValue();
        }
      }
      return null;
    }

    /**
     * The name is returned untrimmed, while the searches compare trimmed names.
     */
    public String getName(){
      if(!CheckIsClassGood()) return null;
      return usedNode.getNodeName();
    }

    /**
     * The new element goes last among the children, so the setTagValue call with position 0, which
     * picks the last child of that name, reaches it; the result reports whether that lookup
     * succeeded.
     */
    public boolean addTag(String TagName){
      if(!CheckIsClassGood()) return false;
      Element newEl = usedNode.getOwnerDocument().createElement(TagName);
      Text newText = usedNode.getOwnerDocument().createTextNode("");
      newEl.appendChild(newText);
      usedNode.appendChild(newEl);
      return setTagValue(TagName, "", 0);
    }

    /**
     * Relies on addTag putting the new element last among children of that name, so position 0 in
     * setTagValue writes TagValue into its text node.
     */
    public boolean addTagValue(String TagName, String TagValue){
      if(!CheckIsClassGood()) return false;
      if (!addTag(TagName)) return false;
      return setTagValue(TagName, TagValue, 0);
    }

    /**
     * Counts matching child elements down from TagNumber until the counter reaches 0. On the match
     * it appends a text node if the element is empty, or overwrites its first text child; an
     * element with children but no text node, only CDATA for example, gives false. A null value is
     * written as the empty string.
     */
    public boolean setTagValue(String TagName, String TagValue, int TagNumber){
      if(!CheckIsClassGood()) return false;
      if (TagValue == null) TagValue = "";
      int TagCounter = TagNumber;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          if (getNodeList.item(nNode).getNodeName().trim().equals(TagName)){
            TagCounter--;
            if (TagCounter == 0){
              NodeList foundNodeList = getNodeList.item(nNode).getChildNodes();
              if (foundNodeList.getLength() == 0) {
                Element newEl = (Element) getNodeList.item(nNode);
                Text newText = getNodeList.item(nNode).getOwnerDocument().createTextNode(TagValue);
                newEl.appendChild(newText);
                return true;
              }
              for (int foundNode = 0; foundNode < foundNodeList.getLength(); foundNode++){
                if (foundNodeList.item(foundNode).getNodeType() == Node.TEXT_NODE){
                  foundNodeList.item(foundNode).setNodeValue(TagValue);
                  return true;
                }
              }
              return false;
            }
          }
        }
      }
      // With TagNumber 0 the counter never reaches 0 and ends at minus the match count: 3 matches
      // give -3, so the retry asks for position 3, the last one. With no matches the counter stays
      // 0 and false is returned.
      if (TagCounter < 0) return setTagValue(TagName, TagValue, Math.abs(TagCounter));
      return false;
    }

    public boolean setTagValue(String TagName, String TagValue){
      return setTagValue(TagName, TagValue, 1);
    }

    /**
     * Uses the same counting as setTagValue, so position 0 removes the last matching child. The
     * loop returns right after removeChild, so the live NodeList is not read again once it
     * shrinks.
     */
    public boolean removeTag(String TagName, int TagNumber){
      if(!CheckIsClassGood()) return false;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          if (getNodeList.item(nNode).getNodeName().trim().equals(TagName)){
            TagNumber--;
            if (TagNumber == 0){
              usedNode.removeChild(getNodeList.item(nNode));
              return true;
            }
          }
        }
      }
      if (TagNumber < 0) return removeTag(TagName,-TagNumber);
      return false;
    }

    /**
     * DOM getAttribute gives an empty string for a missing attribute, and the trim test turns that
     * and any blank value into null, so callers cannot tell a missing attribute from a blank one.
     */
    public String getAttribute(String Attribute){
      if(!CheckIsClassGood()) return null;
      Element theElement = (Element) usedNode;
      String result = theElement.getAttribute(Attribute);
      if (result.trim().length() == 0) return null;
      return result;
    }

    public boolean setAttribute(String Attribute, String Value){
      if(!CheckIsClassGood()) return false;
      Element theElement = (Element) usedNode;
      theElement.setAttribute(Attribute, Value);
      return true;
    }

    public boolean removeAttribute(String Attribute){
      if(!CheckIsClassGood()) return false;
      Element theElement = (Element) usedNode;
      theElement.removeAttribute(Attribute);
      return true;
    }

    /**
     * The empty name matches any element, so this is the first child element.
     */
    public Node getFirstTagNode(){
      return getTagNode("",1);
    }

    public Node getTagNode(String TagName){
      return getTagNode(TagName, 1);
    }

    /**
     * Counts matches of TagName among direct children, with the empty name matching any, and
     * stores the name and position for getNextTagNode. TagCounter and TagNumber fall together
     * while positive; with TagNumber 0 only TagCounter goes negative, and the retry with its
     * negation returns the last match and leaves NumberOfFoundTag at that position.
     */
    public Node getTagNode(String TagName, int TagNumber){
      if(!CheckIsClassGood()) return null;
      int TagCounter = TagNumber;
      SearchTag = TagName;
      NumberOfFoundTag = TagNumber;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          if ((TagName.length() == 0) || (getNodeList.item(nNode).getNodeName().trim().equals(TagName))){
            TagCounter--;
            if (TagCounter >= 0){
              TagNumber--;
              if (TagNumber == 0){
                return getNodeList.item(nNode);
              }
            }
          }
        }
      }
      if (TagCounter < 0) return getTagNode(TagName,-TagCounter);
      return null;
    }

    public Node getNextTagNode(){
      NumberOfFoundTag++;
      return getTagNode(SearchTag, NumberOfFoundTag);
    }

    /**
     * From position 1 this asks for 0, which getTagNode turns into the last match, so stepping
     * back from the first match wraps to the end.
     */
    public Node getPreviousTagNode(){
      NumberOfFoundTag--;
      return getTagNode(SearchTag, NumberOfFoundTag);
    }

    public String getFirstTagValue(){
      return getTagValue("",1);
    }

    public String getTagValue(String TagName){
      return getTagValue(TagName, 1);
    }

    /**
     * Works like getTagNode but returns the value of the match's first text child, ignoring CDATA.
     * It has no retry, so position 0, a position past the end, or a match without a text child
     * gives null.
     */
    public String getTagValue(String TagName, int TagNumber){
      if(!CheckIsClassGood()) return null;
      SearchTag = TagName;
      NumberOfFoundTag = TagNumber;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          if ((TagName.length() == 0) || (getNodeList.item(nNode).getNodeName().trim().equals(TagName))){
            TagNumber--;
            if (TagNumber == 0){
              NodeList foundNode = getNodeList.item(nNode).getChildNodes();
              for (int subNode = 0; subNode < foundNode.getLength(); subNode++){
                if (foundNode.item(subNode).getNodeType() == Node.TEXT_NODE){
                  return foundNode.item(subNode).getNodeValue();
                }
              }
              return null;
            }
          }
        }
      }
      return null;
    }

    public String getNextTagValue(){
      NumberOfFoundTag++;
      return getTagValue(SearchTag, NumberOfFoundTag);
    }

    /**
     * Unlike getPreviousTagNode, stepping back from position 1 gives null, because getTagValue
     * does not turn 0 into the last match.
     */
    public String getPreviousTagValue(){
      NumberOfFoundTag--;
      return getTagValue(SearchTag, NumberOfFoundTag);
    }

    /**
     * The comment is appended after the cursor's existing children.
     */
    public boolean addComment(String Comment){
      if(!CheckIsClassGood()) return false;
      Comment newEl = usedNode.getOwnerDocument().createComment(Comment);
      usedNode.appendChild(newEl);
      return true;
    }

    public String getFirstTagName(){
      return getTagName(1);
    }

    /**
     * Counts every child element whatever its name and returns the trimmed name. The position is
     * kept in NameSearchNo for the next and previous calls.
     */
    public String getTagName(int TagNumber){
      if(!CheckIsClassGood()) return null;
      NameSearchNo = TagNumber;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          TagNumber--;
          if (TagNumber == 0){
            return getNodeList.item(nNode).getNodeName().trim();
          }
        }
      }
      return null;
    }

    public String getNextTagName(){
      NameSearchNo++;
      return getTagName(NameSearchNo);
    }

    /**
     * From position 1 this asks for 0, which never matches, so null is returned.
     */
    public String getPreviousTagName(){
      NameSearchNo--;
      return getTagName(NameSearchNo);
    }

    /**
     * The copy is taken before seeking and pushed only if the seek succeeds, so a failed push
     * leaves both the cursor and the stack unchanged. The copy shares this cursor's stack object,
     * so the push goes onto the one stack that every copy sees.
     */
    public boolean pushToSubTag(String TagName, int TagNumber){
      if(!CheckIsClassGood()) return false;
      try {
        XMLOperator xml = (XMLOperator) this.clone();
        if (seekToSubTag(TagName, TagNumber)) {
          thisStack.add(xml);
          ClearSearch();
          return true;
        }
        return false;
      } catch (Exception e) {
        System.out.println(e.toString());
        return false;
      }
    }

    /**
     * Moves to the DOM parent rather than to the saved copy's node; after a pushToSubTag these are
     * the same element. It then drops the top stack entry and restores that entry's search state.
     * It must follow a successful pushToSubTag, since with an empty stack the get call throws.
     */
    public boolean popToParentTag(){
      if(!CheckIsClassGood()) return false;
      if (!seekToParentTag()) return false;
      XMLOperator xml = (XMLOperator) thisStack.get(thisStack.size()-1);
      thisStack.removeElementAt(thisStack.size()-1);
      this.SearchTag = xml.SearchTag;
      this.NumberOfFoundTag = xml.NumberOfFoundTag;
      this.NameSearchNo = xml.NameSearchNo;
      this.thisStack = xml.thisStack;
      return true;
    }

    /**
     * The node and the stack are shared by reference, and only the three search fields are copied
     * by value.
     */
    public Object clone() throws CloneNotSupportedException{
      XMLOperator Cloned = new XMLOperator(this.usedNode);
      Cloned.SearchTag = this.SearchTag;
      Cloned.NumberOfFoundTag = this.NumberOfFoundTag;
      Cloned.NameSearchNo = this.NameSearchNo;
      Cloned.thisStack = this.thisStack;
      return Cloned;
    }

    /**
     * Walks children named TagName by position 1, 2, and so on through pushToSubTag until a push
     * fails. It checks each one against every entry of theAttribs while inside it, and pops back
     * before deciding. The n-th child whose attributes all equal the map values is read through
     * getTagValue. The map needs at least one entry, because the do-while reads one before calling
     * hasNext, and its values must be Strings to pass equals.
     */
    public String getTagValueByAttribs(String TagName, Map theAttribs, int TagNumber){
      if(!CheckIsClassGood()) return null;
      int TagCounter = TagNumber;
      int TagComparer = 0;
      while (true) {
        TagComparer++;
        if (pushToSubTag(TagName, TagComparer)) {
          Set theEntrySet = theAttribs.entrySet();
          Iterator it = theEntrySet.iterator();
          boolean change = true;
          do { // iterate & check
            Map.Entry theVal = (Map.Entry) it.next();
            String theAttrib = getAttribute(theVal.getKey().toString());
            if (theAttrib == null){
              change = false;
              break;
            }
            if (!theAttrib.equals(theVal.getValue())){
              change = false;
              break;
            }
          } while(it.hasNext());
          // Popping before the decision restores the cursor and the search state saved by the
          // push, so the final lookup runs from the original element.
          popToParentTag(); // go back
          if (change){
            TagCounter--;
            if (TagCounter >= 0){
              if (TagCounter == 0){
                return getTagValue(TagName, TagComparer);
              }
            }
          }
        } else {
          break;
        }
      }
      // Position 0 runs past all candidates and leaves the counter at minus the number of matches,
      // so the retry asks for that number, which is the last matching child; with no match null is
      // returned.
      if (TagCounter < 0) return getTagValueByAttribs(TagName, theAttribs,-TagCounter);
      return null;
    }

    public String getTagValueByAttribs(String TagName, Map theAttribs){
      return getTagValueByAttribs(TagName, theAttribs, 1);
    }

    /**
     * Uses the same scan as getTagValueByAttribs but returns the matching child node. The final
     * getTagNode call sets SearchTag and the position, so a later getNextTagNode steps by name
     * only, without the attribute test.
     */
    public Node getTagNodeByAttribs(String TagName, Map theAttribs, int TagNumber){
      if(!CheckIsClassGood()) return null;
      int TagCounter = TagNumber;
      int TagComparer = 0;
      while (true) {
        TagComparer++;
        if (pushToSubTag(TagName, TagComparer)) {
          Set theEntrySet = theAttribs.entrySet();
          Iterator it = theEntrySet.iterator();
          boolean change = true;
          do { // iterate & check
            Map.Entry theVal = (Map.Entry) it.next();
            String theAttrib = getAttribute(theVal.getKey().toString());
            if (theAttrib == null){
              change = false;
              break;
            }
            if (!theAttrib.equals(theVal.getValue())){
              change = false;
              break;
            }
          } while(it.hasNext());
          popToParentTag(); // go back
          if (change){
            TagCounter--;
            if (TagCounter >= 0){
              if (TagCounter == 0){
                return getTagNode(TagName, TagComparer);
              }
            }
          }
        } else {
          break;
        }
      }
      if (TagCounter < 0) return getTagNodeByAttribs(TagName, theAttribs,-TagCounter);
      return null;
    }

    public Node getTagNodeByAttribs(String TagName, Map theAttribs){
      return getTagNodeByAttribs(TagName, theAttribs, 1);
    }

    /**
     * Uses the same scan again, but the final step moves the cursor into the matching child and
     * clears the search state. The stack ends as it was before the call because each push is
     * popped.
     */
    public boolean seekToSubTagByAttribs(String TagName, Map theAttribs, int TagNumber){
      if(!CheckIsClassGood()) return false;
      int TagCounter = TagNumber;
      int TagComparer = 0;
      while (true) {
        TagComparer++;
        if (pushToSubTag(TagName, TagComparer)) {
          Set theEntrySet = theAttribs.entrySet();
          Iterator it = theEntrySet.iterator();
          boolean change = true;
          do { // iterate & check
            Map.Entry theVal = (Map.Entry) it.next();
            String theAttrib = getAttribute(theVal.getKey().toString());
            if (theAttrib == null){
              change = false;
              break;
            }
            if (!theAttrib.equals(theVal.getValue())){
              change = false;
              break;
            }
          } while(it.hasNext());
          popToParentTag(); // go back
          if (change){
            TagCounter--;
            if (TagCounter >= 0){
              if (TagCounter == 0){
                return seekToSubTag(TagName, TagComparer);
              }
            }
          }
        } else {
          break;
        }
      }
      if (TagCounter < 0) return seekToSubTagByAttribs(TagName, theAttribs,-TagCounter);
      return false;
    }

    /**
     * Copies every attribute of the cursor into a new HashMap from name to value, a form the
     * ByAttribs methods accept back. Blank values are kept here, unlike in getAttribute.
     */
    public Map getTagAttribs(){
      if(!CheckIsClassGood()) return null;
      Element theElement = (Element) usedNode;
      NamedNodeMap AttrNode = theElement.getAttributes();
      HashMap theResult = new HashMap();
      for (int i = 0; i < AttrNode.getLength();i++){
        Node theNode = AttrNode.item(i);
        theResult.put(theNode.getNodeName(),theNode.getNodeValue());
      }
      return theResult;
    }

    /**
     * Returns -1 when the cursor is not on an element, which keeps it apart from zero matches. It
     * sets SearchTag but not the position, so a later getNextTagNode continues the new name from
     * the old position.
     */
    public int countTags(String TagName){
      if(!CheckIsClassGood()) return -1;
      int TagCounter = 0;
      SearchTag = TagName;
      NodeList getNodeList = usedNode.getChildNodes();
      for (int nNode = 0; nNode < getNodeList.getLength(); nNode++){
        if (getNodeList.item(nNode).getNodeType() == Node.ELEMENT_NODE){
          if ((TagName.length() == 0) || (getNodeList.item(nNode).getNodeName().trim().equals(TagName))){
            TagCounter++;
          }
        }
      }
      return TagCounter;
    }

    /**
     * Removes the first child of that name.
     */
    public boolean removeTag(String TagName){
      return removeTag(TagName, 1);
    }

}
