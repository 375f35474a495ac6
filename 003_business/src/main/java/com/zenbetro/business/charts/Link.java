/*
 * Holds one link: a source Position, the id of the target node and a target Position, plus an
 * optional type string kept in an AttributeSupport. It builds and reads the text form
 * source;targetId;target[;type] through getLink and parseLink, and toString returns the same text.
 */
package com.zenbetro.business.charts;

import com.zenbetro.business.AttributeSupport;

import java.util.Properties;
import java.util.StringTokenizer;

public class Link {
  public final static String SEPARATOR = ";";

  private Position sourcePosition;
  private String targetId;
  private Position targetPosition;
  private AttributeSupport attributeSupport;

  public Link(Position sourcePosition, String targetId, Position targetPosition) {
    this(sourcePosition, targetId, targetPosition, null);
  }

  public Link(Position sourcePosition, String targetId, Position targetPosition, String type) {
    attributeSupport = new AttributeSupport();
    setSourcePosition(sourcePosition);
    setTargetId(targetId);
    setTargetPosition(targetPosition);
    setType(type);
  }

  public Link(String linkDescription) {
    attributeSupport = new AttributeSupport();
    parseLink(linkDescription);
  }

  public void setLink(String linkDescription) {
    parseLink(linkDescription);
  }

  /**
   * Null fields come out as the text null through string concatenation; the type part with its
   * separator is left out when the type is null.
   */
  public String getLink() {
    return "" + sourcePosition + SEPARATOR
      + targetId + SEPARATOR
      + targetPosition
      + (getType() != null ? (SEPARATOR + getType()) : "");
  }

  public Position getSourcePosition() {
    return sourcePosition;
  }

  public void setSourcePosition(Position newSourcePosition) {
    sourcePosition = newSourcePosition;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String newTargetId) {
    targetId = newTargetId;
  }

  public Position getTargetPosition() {
    return targetPosition;
  }

  public void setTargetPosition(Position newTargetPosition) {
    targetPosition = newTargetPosition;
  }

  /**
   * Stored in attributeSupport rather than a field; getType reads it back from there.
   */
  public void setType(String type) {
    attributeSupport.setAttributeString(type);
  }

  public String getType() {
    return attributeSupport.getAttributeString();
  }

  public String toString() {
    return getLink();
  }

  public Properties getTypeAttributes() {
    return attributeSupport.getAttributes();
  }

  public void setTypeAttributes(Properties typeAttributes) {
    attributeSupport.setAttributes(typeAttributes);
  }

  public void addTypeAttribute(String name, String value) {
    attributeSupport.addAttribute(name, value);
  }

  /**
   * StringTokenizer skips empty tokens, so "a;;b;c" yields three tokens. Fewer than three throws,
   * a fourth becomes the type and any further tokens are ignored. A missing fourth token sets the
   * type to null.
   */
  protected void parseLink(String linkDescription) {
    if (linkDescription == null || linkDescription.length() == 0)
      throw new IllegalArgumentException("Null or emty link.");
    StringTokenizer st = new StringTokenizer(linkDescription, SEPARATOR);
    if (st.countTokens() < 3)
      throw new IllegalArgumentException("Incomplete data found.");
    sourcePosition = new Position(st.nextToken());
    targetId = st.nextToken();
    targetPosition = new Position(st.nextToken());
    if (st.hasMoreTokens())
      setType(st.nextToken());
    else
      setType(null);
  }

}
