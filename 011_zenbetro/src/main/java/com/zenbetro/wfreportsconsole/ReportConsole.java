package com.zenbetro.wfreportsconsole;

import com.zenbetro.workflow.charts.ReportsMainFrame;

/**
 * Console entry point for the reports application.
 */
public class ReportConsole {

  /**
   * Delegates to the reports main frame.
   */
  public static void main( String[] args ) {
    // Arguments are passed through unchanged; this class adds no setup of its own.
    ReportsMainFrame.main( args );
  }
}
