package com.zenbetro.workflow.charts;

/**
 * Supplies the user interface, which may be a local object or a remote proxy, so callers test its
 * type before use.
 */
public interface UserInterfaceProvider {
  
    /**
     * Gets instance of this user interface or proxy object to 
     * Remote user interface object
     * 
     * @return instance of user interface.
     */
    Object getUserInterface();

}
