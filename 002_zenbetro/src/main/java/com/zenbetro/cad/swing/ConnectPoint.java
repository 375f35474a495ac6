/*
 * Serializable record of a connection point: its position, an angle, an int flag and the connector
 * it belongs to.
 */
package com.zenbetro.cad.swing;

import java.awt.Point;
import java.io.Serializable;

public class ConnectPoint implements Serializable{

  private Point connP;
  private double angle;
  private int flag;
  /**
   * Being transient, this field is null after deserialization until setConnector is called.
   */
  private transient SGConnector sgc;

  public ConnectPoint(int flag, SGConnector sgc) {
    this(new Point(0,0), 0.0D, flag, sgc);
  }

  public ConnectPoint(Point p, double angle, int flag, SGConnector sgc){
    this.connP = p;
    this.angle = angle;
    this.flag = flag;
    this.sgc = sgc;
  }

  /**
   * Changes the held Point in place. That Point is the one passed to the constructor and returned
   * by getConnectPoint, so anyone holding it sees the change.
   */
  public void setConnectPoint(int x, int y){
    this.connP.x = x;
    this.connP.y = y;
  }

  public Point getConnectPoint(){
    return connP;
  }

  public void setAngle(double angle){
    this.angle = angle;
  }

  public double getAngle(){
    return angle;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public int getFlag(){
    return flag;
  }

  public void setConnector(SGConnector sgc){
    this.sgc = sgc;
  }

  public SGConnector getConnector(){
    return sgc;
  }

}
