/*
 * Node user object for the link chart, holding display text, an id that falls back to the text
 * when unset, and a list of Link objects. Links are read and written as a string of parenthesised
 * descriptions such as (a)(b), each parsed by Link's string constructor.
 */
package com.zenbetro.business.charts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class LinkHolder {
  public final static String SEPARATORS = "()";

  private String text;
  private String id;
  private ArrayList linksList;

  public LinkHolder(String text) {
    this(text, null, null);
  }

  public LinkHolder(String text, String id) {
    this(text, id, null);
  }

  public LinkHolder(String text, String id, String links) {
    linksList = new ArrayList();
    setText(text);
    setId(id);
    parseLinks(links);
  }

  public void setLinks(String links) {
    parseLinks(links);
  }

  /**
   * Each link is wrapped in parentheses, giving "(a)(b)". The list is copied under the holder's lock
   * before joining.
   */
  public String getLinks() {
    List v;
    String s = "";
    synchronized (this) {
      v = (List)linksList.clone();
    }
    Iterator iter = v.iterator();
    while (iter.hasNext())
      s += SEPARATORS.substring(0, 1) + iter.next() + SEPARATORS.substring(1);
    return s;
  }

  /**
   * Returns the live list, not a copy; GraphTreeTable iterates it while painting, outside this
   * holder's lock.
   */
  public List getLinksList() {
    return linksList;
  }

  public void addLink(String linkDescription) {
    addLink(new Link(linkDescription));
  }

  public synchronized void addLink(Link link) {
    linksList.add(link);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    if (text == null)
      throw new IllegalArgumentException("Text is null.");
    this.text = text;
  }

  public String getId() {
    return id != null ? id : text;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String toString() {
    return getText();
  }

  protected synchronized void parseLinks(String links) {
    // Clearing first makes setLinks replace the current links rather than extend them.
    linksList.clear();
    if (links == null || links == "")
      return;
    // Both parentheses act as delimiters, so each run of text between them becomes one Link; a
    // description that fails to parse throws and keeps the links added before it.
    StringTokenizer st = new StringTokenizer(links, SEPARATORS);
    while (st.hasMoreTokens()) {
      linksList.add(new Link(st.nextToken()));
    }
  }

}
