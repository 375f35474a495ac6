/*
 * Stores elements in a tree of nested ArrayLists whose outer levels are created up front. Each
 * entry of indexDimensions fixes how many child lists a level has, and the innermost lists hold
 * the elements. Every operation walks from rootList down indexCount - 1 levels using the leading
 * indexes, then acts on that leaf list. add, iterator and size may omit the last index, while get
 * and remove need all of them, as checkIndexes enforces.
 */
package com.zenbetro.business.charts;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiDimensionalList {

  private ArrayList rootList;
  private int indexCount;
  private int initialCapacity;

  protected static final int[] EMPTY_ARRAY = new int[0];

  public MultiDimensionalList() {
    this(null);
  }

  public MultiDimensionalList(int i0Size) {
    this(new int[] {i0Size});
  }

  public MultiDimensionalList(int[] indexDimensions) {
    this(indexDimensions, 0);
  }

  /**
   * indexCount is the number of fixed levels plus one for the position inside a leaf; null gives
   * 1, so rootList is itself the only leaf. For example, {2, 3} makes two lists each holding three
   * empty leaves, six leaves in all, with indexCount 3.
   */
  public MultiDimensionalList(int[] indexDimensions, int initialCapacity) {
    // Must be set before createList first runs, since every list, rootList included, uses it.
    this.initialCapacity = initialCapacity;
    rootList = createList();
    if (indexDimensions != null) {
      indexCount = indexDimensions.length + 1;
      init(rootList, indexDimensions, 0);
    } else
      indexCount = 1;
  }

  protected ArrayList createList() {
    if (initialCapacity > 0)
      return new ArrayList(initialCapacity);
    return new ArrayList();
  }

  /**
   * Recursively fills each level with indexDimensions[curDim] new lists and stops past the last
   * dimension, so the leaves start empty; a zero or negative size adds no lists at that level.
   */
  private void init(ArrayList currentList, int[] indexDimensions, int curDim) {
    if (curDim >= indexDimensions.length)
      return;
    for (int i=0; i<indexDimensions[curDim]; i++) {
      ArrayList newList = createList();
      currentList.add(newList);
      init(newList, indexDimensions, curDim + 1);
    }
  }

  public int getIndexCount() {
    return indexCount;
  }

  public void add(Object element) {
    add(EMPTY_ARRAY, element);
  }

  public void add(int index, Object element) {
    add(new int[] {index}, element);
  }

  public void add(int index1, int index2, Object element) {
    add(new int[] {index1, index2}, element);
  }

  /**
   * The first indexCount - 1 indexes pick the leaf; a last index, if given, inserts the element
   * there and shifts later ones, otherwise it is appended. In new MultiDimensionalList(5), add(2,
   * "x") appends to leaf 2 and add(2, 0, "y") puts y in front. Out-of-range indexes throw
   * IndexOutOfBoundsException from ArrayList.
   */
  public void add(int[] indexes, Object element) {
    indexes = checkIndexes(indexes, false);
    ArrayList currentList = rootList;
    for (int i=0; i<indexCount-1; i++) {
      currentList = (ArrayList)currentList.get(indexes[i]);
    }
    if (indexes.length == indexCount)
      currentList.add(indexes[indexCount-1], element);
    else
      currentList.add(element);
  }

  /**
   * Null counts as no indexes. More than indexCount fails; fewer than indexCount fails when
   * requireLastIndex is set, otherwise fewer than indexCount - 1 fails.
   */
  protected int[] checkIndexes(int[] indexes, boolean requireLastIndex) {
    if (indexes == null)
      indexes = EMPTY_ARRAY;
    if (indexes.length > indexCount)
      throw new IllegalArgumentException("Too large index count: "
        + indexes.length + ">" + indexCount + ".");
    if (indexes.length < (requireLastIndex ? indexCount : indexCount-1))
      throw new IllegalArgumentException("Insufficient index count: it must be "
        + (requireLastIndex ? indexCount : indexCount-1) + ".");
    return indexes;
  }

  public Object get(int index) {
    return get(new int[] {index});
  }

  public Object get(int index1, int index2) {
    return get(new int[] {index1, index2});
  }

  public Object get(int[] indexes) {
    indexes = checkIndexes(indexes, true);
    ArrayList currentList = rootList;
    for (int i=0; i<indexCount-1; i++) {
      currentList = (ArrayList)currentList.get(indexes[i]);
    }
    // The last index picks the element within the leaf reached by the walk.
    return currentList.get(indexes[indexCount-1]);
  }

  public Object remove(int index) {
    return remove(new int[] {index});
  }

  public Object remove(int index1, int index2) {
    return remove(new int[] {index1, index2});
  }

  public Object remove(int[] indexes) {
    indexes = checkIndexes(indexes, true);
    ArrayList currentList = rootList;
    for (int i=0; i<indexCount-1; i++) {
      currentList = (ArrayList)currentList.get(indexes[i]);
    }
    return currentList.remove(indexes[indexCount-1]);
  }

  public Iterator iterator() {
    return iterator(null);
  }

  public Iterator iterator(int index) {
    return iterator(new int[] {index});
  }

  /**
   * A full index set is also accepted; its last index is then ignored, since only the leading ones
   * are walked.
   */
  public Iterator iterator(int[] indexes) {
    indexes = checkIndexes(indexes, false);
    ArrayList currentList = rootList;
    for (int i=0; i<indexCount-1; i++) {
      currentList = (ArrayList)currentList.get(indexes[i]);
    }
    return currentList.iterator();
  }

  public int size() {
    return size(null);
  }

  public int size(int index) {
    return size(new int[] {index});
  }

  public int size(int[] indexes) {
    indexes = checkIndexes(indexes, false);
    ArrayList currentList = rootList;
    for (int i=0; i<indexCount-1; i++) {
      currentList = (ArrayList)currentList.get(indexes[i]);
    }
    return currentList.size();
  }

  /**
   * Prints to stderr. In one dimension add(0, "0") inserts before the appended 1 and 2, giving 0,
   * 1, 2; in two dimensions each leaf i ends up holding i, i + 1, i + 2.
   */
  public static void main(String[] args) throws Exception {
    System.err.println("1 dimension");
    MultiDimensionalList mntList = new MultiDimensionalList();
    mntList.add("1");
    mntList.add("2");
    mntList.add(0, "0");
    Iterator iter = mntList.iterator();
    System.err.println("while: ");
    while (iter.hasNext())
      System.err.println(iter.next());
    System.err.println("for: ");
    for (int i=0; i<mntList.size(); i++)
      System.err.println(mntList.get(i));

    System.err.println("\nConstructor #2 - 2 dimension");
    mntList = new MultiDimensionalList(5);
    for (int i=0; i<5; i++) {
      mntList.add(i, "" + (i + 1));
      mntList.add(i, "" + (i + 2));
      mntList.add(i, 0, "" + (i + 0));
    }

    for (int i=0; i<5; i++) {
      System.err.println("\ni= " + i);
      iter = mntList.iterator(i);
      System.err.println("while:");
      while (iter.hasNext())
        System.err.println("  " + iter.next());
      System.err.println("for:");
      for (int j=0; j<mntList.size(i); j++)
        System.err.println(mntList.get(i, j));
    }
  }

}
