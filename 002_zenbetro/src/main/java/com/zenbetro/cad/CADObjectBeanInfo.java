/*
 * Empty bean info for CADObject; SimpleBeanInfo's null answers make introspection use reflection.
 */
package com.zenbetro.cad;

import java.beans.SimpleBeanInfo;

public class CADObjectBeanInfo extends SimpleBeanInfo {
}
