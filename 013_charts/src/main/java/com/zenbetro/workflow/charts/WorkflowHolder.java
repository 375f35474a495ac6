package com.zenbetro.workflow.charts;

/**
 * User object of a workflow node in the project tree: the workflow's id and name.
 */
public class WorkflowHolder
{
  private int id;
  private String name;

  /**
   * The constructor.
   *
   * @param id the workflow id.
   * @param name the workflow name.
   */
  public WorkflowHolder (int id, String name)
  {
    this.id = id;
    this.name = name;
  }

  /**
   * Obtain the workflow id.
   *
   * @return the workflow id.
   */
  public int getId ()
  {
    return id;
  }

  /**
   * The workflow name is the tree label.
   */
  public String toString ()
  {
    return name;
  }
}
