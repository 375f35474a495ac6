/*
 * Writes a small nested document through NodeShell, saves and closes it, then reopens it and reads
 * it back; it also checks two cases of documents opened from streams. All three tests share the
 * one XMLServer from GetXMLServer, which opens and closes documents by name, so each test closes
 * what it opens.
 */
package xmlparser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

/**
 * Saves and opens documents the way the designer's SCADSaverXML does.
 */
public class XMLServerTest {

  @Test
  public void savedDocumentOpensWithTheSameNodesAndValues() throws Exception {
    File file = File.createTempFile("diagram", ".xml");
    // Only the unused path is wanted, so CreateNewDocument gets a name with no file behind it.
    file.delete();
    String name = file.getPath();
    XMLServer xmlS = XMLServer.GetXMLServer();

    assertTrue(xmlS.CreateNewDocument(name, "CAD"));
    NodeShell node = new NodeShell(name);
    node.addTag("Model");
    node.seekToSubTag("Model", 0);
    node.addTag("Object");
    node.seekToSubTag("Object", 0);
    node.setAttribute("type", "State");
    node.addTagValue("name", "Review");
    node.addTag("Object");
    node.seekToSubTag("Object", 0);
    node.setAttribute("type", "Inner");
    node.addTagValue("term", "3d");
    // Three steps up, from the inner Object through the outer Object and Model, so version sits
    // directly under the main tag.
    node.seekToParentTag();
    node.seekToParentTag();
    node.seekToParentTag();
    node.addTagValue("version", "2");
    assertTrue(node.SaveDocument(name));
    assertTrue(xmlS.CloseDocument(name));

    node = new NodeShell(name, "CAD");
    node.seekToMainTag();
    assertEquals("2", node.getTagValue("version"));
    assertTrue(node.seekToSubTag("Model"));
    // Only one Object is a direct child of Model; the second one was added inside the first.
    assertEquals(1, node.countTags("Object"));
    // When reading, index 1 takes the first match; the writes above passed 0 right after each
    // addTag.
    assertTrue(node.seekToSubTag("Object", 1));
    assertEquals("State", node.getAttribute("type"));
    assertEquals("Review", node.getTagValue("name"));
    // Called from the outer Object, this descends to the nested one.
    assertTrue(node.seekToSubTag("Object", 1));
    assertEquals("Inner", node.getAttribute("type"));
    assertEquals("3d", node.getTagValue("term"));
    assertTrue(xmlS.CloseDocument(name));
    file.delete();
  }

  @Test
  public void documentOpenedAgainFromAStreamReplacesTheOneStillOpen() {
    XMLServer xmlS = XMLServer.GetXMLServer();
    assertTrue(xmlS.OpenDocument(new ByteArrayInputStream("<CAD><v>A</v></CAD>".getBytes()), "Organization.xml"));
    // The same name is opened again, and NodeShell then reads the second content.
    assertTrue(xmlS.OpenDocument(new ByteArrayInputStream("<CAD><v>B</v></CAD>".getBytes()), "Organization.xml"));
    NodeShell node = new NodeShell("Organization.xml", "CAD");
    node.seekToMainTag();
    assertEquals("B", node.getTagValue("v"));
    xmlS.CloseDocument("Organization.xml");
  }

  @Test
  public void settingATagWhoseFirstMatchHoldsNoTextLeavesItsSiblingAlone() {
    XMLServer xmlS = XMLServer.GetXMLServer();
    assertTrue(xmlS.OpenDocument(new ByteArrayInputStream(
        "<CAD><v><![CDATA[A]]></v><v>B</v></CAD>".getBytes()), "Cdata.xml"));
    NodeShell node = new NodeShell("Cdata.xml", "CAD");
    node.seekToMainTag();
    // The first v holds only CDATA, so the set returns false; index 2 reads the second match,
    // which keeps its text.
    assertFalse(node.setTagValue("v", "C"));
    assertEquals("B", node.getTagValue("v", 2));
    xmlS.CloseDocument("Cdata.xml");
  }
}
